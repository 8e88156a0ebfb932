/*
 * Persists one boolean flag in SharedPreferences under a prefixed key. setPreferences must be
 * called before either flag method.
 */
package app.guard;

import android.content.SharedPreferences;

import app.strings.NativeBridge;

public class SharedPreferencesFlagStore implements FlagStore{
    private SharedPreferences preferences;

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    public void setPreferences(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
    }

    public SharedPreferencesFlagStore() {
    }

    // implement FlagStore interface

    @Override
    public Boolean getFlag() {
        // A missing key reads as false, so getFlag never returns null here.
        return getPreferences().getBoolean(prefixKey(NativeBridge.lookup(11979)), false);
    }

    @Override
    public void setFlag(boolean value) {
        // apply writes to disk asynchronously, while the new value is visible at once to reads on
        // the same preferences.
        getPreferences().edit().putBoolean(prefixKey(NativeBridge.lookup(11980)), value).apply();
    }

    private String prefixKey(String key) {
        return NativeBridge.lookup(11978) + key;
    }
}
