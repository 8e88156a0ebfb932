/*
 * The activation states that FingerprintStatusChecker.getStatus returns, based on device
 * availability and the saved settings.
 */
package app.auth.fingerprint.state;

public enum ActivationState {
    NOT_POSSIBLE,
    FIRST_TIME_ACTIVATEABLE,
    ACTIVATED,
    DEACTIVATED
}
