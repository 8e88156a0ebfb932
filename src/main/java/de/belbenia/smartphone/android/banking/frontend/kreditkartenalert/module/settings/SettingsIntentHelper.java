/*
 * Static helpers that place a screen's parameter into a launch intent, read it back, and wrap a
 * result in an intent, each under a key taken from NativeBridge.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import android.content.Context;
import android.content.Intent;

import app.strings.NativeBridge;

import java.io.Serializable;

public class SettingsIntentHelper {

    /**
     * The activity class fixes the parameter type P, so the parameter passed in must match the
     * target screen.
     */
    public static <P extends Serializable> Intent createIntent(Context context,
            Class<? extends SettingsFlowActivity<P, ?>> activity, P params) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(NativeBridge.a(11996), params);
        return intent;
    }

    /**
     * Returns null when the intent is null or does not contain the key.
     */
    public static <P extends Serializable> P readExtra(Class<? extends SettingsFlowActivity<P, ?>> activity, Intent intent) {
        P extra = null;
        if (intent != null) {
            String key = NativeBridge.a(11998);
            if (intent.hasExtra(key)) {
                extra = (P) intent.getSerializableExtra(key);
            }
        }
        return extra;
    }

    /**
     * The activity class is used only to fix the result type R; the returned intent has no target
     * component.
     */
    public static <R extends Serializable> Intent createResultIntent(Class<? extends SettingsFlowActivity<?, R>> activity,
            R result) {
        Intent intent = new Intent();
        intent.putExtra(NativeBridge.a(11997), result);
        return intent;
    }

}
