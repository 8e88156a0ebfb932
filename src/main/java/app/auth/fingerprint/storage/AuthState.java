/*
 * A plain mutable holder for the values AuthPrefs saves and loads, and any of its fields may be
 * null.
 */
package app.auth.fingerprint.storage;

import app.auth.fingerprint.state.ActivationState;

public class AuthState {

    public String token;
    public String passwordHash;
    public String salt;
    public ActivationState status;

}
