package de.belbenia.smartphone.android.banking.frontend.user;

import android.content.Context;
import android.preference.PreferenceManager;

import de.sparda.banking.privat.R;

/**
 * The general settings as shared preferences, so that their values can be read before the
 * settings screen has ever been opened.
 */
public final class LoginPreferences {

    private LoginPreferences() {
    }

    /**
     * Writes the default value of each general setting that has none yet; set values stay.
     */
    public static void init(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.general_settings, false);
    }
}
