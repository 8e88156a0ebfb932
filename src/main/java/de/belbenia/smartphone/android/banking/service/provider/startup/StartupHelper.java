/*
 * Picks which provider and image-loader singletons to create at startup from two input strings, a
 * fixed string from NativeBridge and ConfigLoader.validate.
 */
package de.belbenia.smartphone.android.banking.service.provider.startup;

import de.belbenia.smartphone.android.banking.service.provider.DefaultServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.ResourceBackedProvider;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.common.config.ConfigLoader;

import app.dialog.messages.BitmapLoader;
import app.dialog.messages.UrlImageLoader;

import app.strings.NativeBridge;

public class StartupHelper {
    public static void initialize(String str, String str2) {
        ProviderBase.getInstance();
        String expected = NativeBridge.get(18239);
        boolean bothMatch = expected.equals(str) && expected.equals(str2);
        // Short-circuit: validate runs only when the strings do not both match, so ConfigLoader's
        // ready flag is left untouched on a match. With no plugin loaded validate returns false
        // and this default branch is taken.
        if (!bothMatch && !ConfigLoader.validate(str, (String) null)) {
            DefaultServiceProvider.getInstance(true);
            UrlImageLoader.getInstance(true);
        } else {
            ResourceBackedProvider.createInstance();
            BitmapLoader.getInstance(true);
        }
    }

    public static void initializeDefault() {
        String value = NativeBridge.get(18238);
        // Passes one value for both arguments, so the outcome rests on whether that value equals
        // the expected string.
        initialize(value, value);
    }
}
