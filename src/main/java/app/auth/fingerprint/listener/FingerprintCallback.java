/*
 * Receives the outcome of a fingerprint flow. FingerprintDialogManager forwards the dialog's
 * cancel and error events to onCancelled and onError.
 */
package app.auth.fingerprint.listener;

public interface FingerprintCallback {
    void onAuthenticated();

    void onError(String error);

    void onCancelled(boolean isConfiguring);

    void onDismiss();

    void onStatusChanged(int statusId);

    void onMessage(String message);
}
