/*
 * Changes the stored master password and then, when fingerprint login is ready, enrolls the
 * fingerprint again with the new password. The view, usually MasterpasswordController, receives
 * the prompt listener and the status updates. Whether enrollment succeeds, is cancelled, dismissed
 * or fails, ChangeCallback always ends by calling onSaveSuccess. Without fingerprint support, the
 * changed-password dialog is shown straight away.
 */
package de.belbenia.smartphone.android.banking.multibanking.frontend.wizard;

import android.content.Context;

import app.auth.fingerprint.FingerprintController;
import app.auth.fingerprint.PasswordManager;
import app.auth.fingerprint.listener.FingerprintCallback;
import app.log.AppLogFacade;
import app.strings.NativeBridge;

public class PasswordChanger {

    interface PasswordChangeView {
        Context getContext();

        void showMessage(int messageRes);

        void showFingerprintSetup(String payload);

        void onSaveSuccess();

        void showChangedDialog();

        void addListener(FingerprintCallback passwordChanger);
    }

    private PasswordChangeView view;
    private FingerprintController authenticator;
    private ChangeCallback callback;
    private PasswordManager passwordStore;

    public PasswordChanger(PasswordChangeView view) {
        // Builds the fingerprint controller and password store from the view's context. The
        // three-argument constructor accepts them from outside instead.
        this(view, new FingerprintController(view.getContext()), new PasswordManager(view.getContext()));
    }

    public PasswordChanger(PasswordChangeView view, FingerprintController authenticator, PasswordManager passwordStore) {
        this.view = view;
        this.authenticator = authenticator;
        this.callback = new ChangeCallback();
        this.passwordStore = passwordStore;
    }

    public void changePassword(String oldPassword, String newPassword) {
        // The stored password is changed before any fingerprint step, so cancelling or failing
        // enrollment does not undo it.
        passwordStore.changePassword(oldPassword, newPassword);
        if (authenticator.isFingerprintReady()) {
            // Fingerprint login stays deactivated unless onMessage reactivates it after a
            // successful enrollment.
            authenticator.setActivated(false);
            view.addListener(callback);
            authenticator.enrollFingerprint(callback, newPassword);
        } else {
            view.showChangedDialog();
        }
    }

    public class ChangeCallback implements FingerprintCallback {
        @Override
        public void onAuthenticated() {
            view.onSaveSuccess();
        }

        @Override
        public void onCancelled(boolean settingsPressed) {
            // Only a press on settings turns fingerprint login off here. Both cases cancel and
            // still report success.
            if (settingsPressed) {
                authenticator.setActivated(false);
            }
            authenticator.cancelAuthentication();
            view.onSaveSuccess();
        }

        @Override
        public void onDismiss() {
            // A dismissed prompt behaves like a cancel without the settings press.
            onCancelled(false);
        }

        @Override
        public void onError(String message) {
            AppLogFacade.logWarning(NativeBridge.getString(17747), NativeBridge.getString(17748));
            // An enrollment error leaves fingerprint login off, but the password change is still
            // reported as saved.
            authenticator.setActivated(false);
            authenticator.cancelAuthentication();
            view.onSaveSuccess();
        }

        @Override
        public void onMessage(String msg) {
            // Reactivates fingerprint login and shows the setup success message with the received
            // text.
            authenticator.setActivated(true);
            view.showFingerprintSetup(msg);
        }

        @Override
        public void onStatusChanged(int resId) {
            view.showMessage(resId);
        }
    }
}
