/*
 * Stores authentication data (a token, a salt, a password hash and an activation status) in
 * SharedPreferences under keys taken from NativeBridge, and reads it back. save writes only the
 * fields that are set. load builds an AuthState from the separate getters, and getStatus turns the
 * stored enum name back into an ActivationState. wipeSecrets and clearData each overwrite several
 * keys with one shared value, and removeStatus deletes the status entry.
 */
package app.auth.fingerprint.storage;

import android.content.SharedPreferences;

import app.auth.fingerprint.state.ActivationState;

import app.strings.NativeBridge;

import org.apache.commons.lang3.StringUtils;

public class AuthPrefs {

    /**
     * Every read and write goes through this instance.
     */
    private SharedPreferences prefs;

    public AuthPrefs(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private String getPasswordHash() {
        return prefs.getString(NativeBridge.a(9657), NativeBridge.a(9658));
    }

    private String getToken() {
        return prefs.getString(NativeBridge.a(9659), NativeBridge.a(9660));
    }

    private String getSalt() {
        return prefs.getString(NativeBridge.a(9661), NativeBridge.a(9662));
    }

    public void save(final AuthState state) {
        final SharedPreferences.Editor edit = prefs.edit();
        // Null or empty fields are skipped, so saving a partial AuthState keeps the values already
        // stored for those fields.
        if (state.token != null && state.token.length() > 0) {
            edit.putString(NativeBridge.a(9667), state.token);
        }
        if (state.salt != null && state.salt.length() > 0) {
            edit.putString(NativeBridge.a(9668), state.salt);
        }
        if (state.passwordHash != null && state.passwordHash.length() > 0) {
            edit.putString(NativeBridge.a(9669), state.passwordHash);
        }
        if (state.status != null) {
            // Stored as the enum constant name, so getStatus can parse it back with valueOf.
            edit.putString(NativeBridge.a(9670), state.status.name());
        }
        // apply() commits to disk in the background, while later reads from the same preferences
        // already see the new values.
        edit.apply();
    }

    public void wipeSecrets() {
        final SharedPreferences.Editor edit = prefs.edit();
        // The value is fetched once and written under all four keys in a single edit.
        final String value = NativeBridge.a(9671);
        edit.putString(NativeBridge.a(9672), value).putString(NativeBridge.a(9673), value).putString(NativeBridge.a(9674), value).putString(NativeBridge.a(9675), value).apply();
    }

    public void removeStatus() {
        prefs.edit().remove(NativeBridge.a(9676)).apply();
    }

    public AuthState load() {
        // status may come back null when nothing usable is stored; see getStatus.
        final AuthState authState = new AuthState();
        authState.token = getToken();
        authState.salt = getSalt();
        authState.passwordHash = getPasswordHash();
        authState.status = getStatus();
        return authState;
    }

    public boolean hasSalt() {
        // True as soon as the stored salt has at least one character.
        return getSalt().length() > 0;
    }

    public ActivationState getStatus() {
        final String string = prefs.getString(NativeBridge.a(9677), NativeBridge.a(9678));
        // Any non-empty string must be a constant name of ActivationState, because valueOf throws
        // IllegalArgumentException otherwise.
        if (StringUtils.isNotEmpty((CharSequence) string)) {
            final ActivationState valueOf = ActivationState.valueOf(string);
            // Only these two states are returned. Any other parsed state yields null, just as an
            // empty entry does.
            if (ActivationState.ACTIVATED.equals(valueOf) || ActivationState.DEACTIVATED.equals(valueOf)) {
                return valueOf;
            }
        }
        return null;
    }

    public void clearData() {
        final SharedPreferences.Editor edit = prefs.edit();
        // Same pattern as wipeSecrets, but over three keys.
        final String value = NativeBridge.a(9663);
        edit.putString(NativeBridge.a(9664), value).putString(NativeBridge.a(9665), value).putString(NativeBridge.a(9666), value).apply();
    }

}
