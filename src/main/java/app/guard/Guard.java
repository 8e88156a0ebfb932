/*
 * Decides whether an input string is flagged and keeps the result in a FlagStore. checkInput acts
 * only while the ProviderBase instance is not ready. It normalises the input and sets the flag on
 * an exact match against the given list. Otherwise it leaves the decision to the AssetChecker,
 * which writes true or false. isEnabled reads the stored flag back.
 */
package app.guard;

import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import app.strings.NativeBridge;

public final class Guard {

    private final FlagStore flagStore;
    private final AssetChecker checker;

    public Guard(FlagStore flagStore, AssetChecker assetChecker) {
        Intrinsics.checkParameterIsNotNull(flagStore, NativeBridge.lookup(11944));
        Intrinsics.checkParameterIsNotNull(assetChecker, NativeBridge.lookup(11945));
        this.flagStore = flagStore;
        this.checker = assetChecker;
    }

    /**
     * Reads the persistent flag; a missing value counts as false.
     */
    private boolean readFlag() {
        Boolean flag = this.flagStore.getFlag();
        return flag != null && flag.booleanValue();
    }

    public final boolean isEnabled() {
        return readFlag();
    }

    /**
     * Prüft den Code gegen die übergebenen Einträge. Bei einem Treffer wird das Flag gesetzt,
     * sonst wird die Asset-Prüfung ausgeführt.
     */
    public final void checkInput(String input, String[] badStrings) {
        Intrinsics.checkParameterIsNotNull(input, NativeBridge.lookup(11946));
        Intrinsics.checkParameterIsNotNull(badStrings, NativeBridge.lookup(11947));

        ProviderBase providerState = ProviderBase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(providerState, NativeBridge.lookup(11948));

        // When the provider is ready, the call returns without touching the flag.
        if (!providerState.isReady()) {
            // drop the first two characters when the prefix matches
            if (StringsKt.startsWith(input, NativeBridge.lookup(11949), false)) {
                input = input.substring(2);
                Intrinsics.checkNotNullExpressionValue(input, NativeBridge.lookup(11950));
            }

            // keep at most the first 8 characters
            if (input.length() >= 8) {
                if (input == null) {
                    throw new NullPointerException(NativeBridge.lookup(11952));
                }
                // Example: a 10-character input "ABCDEFGHIJ" becomes "ABCDEFGH"; shorter inputs
                // pass through unchanged.
                input = input.substring(0, 8);
                Intrinsics.checkNotNullExpressionValue(input, NativeBridge.lookup(11951));
            }

            for (final String bad : badStrings) {
                // A case-sensitive exact comparison; the first match sets the flag and skips the
                // asset check, and a list match never clears the flag.
                if (StringsKt.equals(input, bad, false)) {
                    flagStore.setFlag(true);
                    return;
                }
            }

            // With no match in the list, the asset check decides and may write false.
            runAssetCheck(input);
        }
    }

    private void runAssetCheck(String input) {
        checker.check(input, flagStore);
    }
}
