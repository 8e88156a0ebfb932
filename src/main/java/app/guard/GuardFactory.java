/*
 * Builds a Guard that keeps its flag in private SharedPreferences, opened with mode 0
 * (Context.MODE_PRIVATE) under a looked-up file name, and checks the input against the app's
 * assets.
 */
package app.guard;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import app.strings.NativeBridge;

public final class GuardFactory {

    private GuardFactory() {}

    public static final Guard create(Context context) {
        Intrinsics.checkParameterIsNotNull(context, NativeBridge.lookup(11953));

        SharedPreferencesFlagStore flagStore = new SharedPreferencesFlagStore();
        flagStore.setPreferences(context.getSharedPreferences(NativeBridge.lookup(11954), 0));

        AssetChecker assetChecker = new AssetLineChecker(context);

        return new Guard(flagStore, assetChecker);
    }
}
