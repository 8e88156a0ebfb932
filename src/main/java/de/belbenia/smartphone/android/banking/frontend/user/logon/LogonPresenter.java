/*
 * Links a logon view to FingerprintController through one LogonCallback per presenter. The
 * callback forwards fingerprint events to the view and switches the controller's activation on or
 * off. connect authenticates only when the controller reports it is ready, and login enrols the
 * fingerprint with the given key only when isEnrolled() is true and showFingerprint is false.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import android.content.Context;

import app.auth.fingerprint.FingerprintController;
import app.auth.fingerprint.error.FingerprintException;
import app.auth.fingerprint.error.FingerprintInvalidatedException;
import app.auth.fingerprint.listener.FingerprintCallback;
import app.log.AppLogFacade;
import app.log.CrashReporter;
import app.strings.NativeBridge;

/**
 * This is the presenter instance, through which the fragment uses the fingerprint service to authenticate.
 */
public class LogonPresenter {
    public static final String logTag = "d";

    interface LogonView {

        void setButtonsEnabled(boolean isFingerprintReady);

        void detachCallback(LogonCallback callback);

        void showRetry();

        void hideProgress();

        void showResult(String message);

        void showCancelled();

        void addListener(LogonCallback callback);

        Context getContext();

        void setProgress(int helpMsgId);

        void showMessage(String text);
    }

    private LogonView view;
    private FingerprintController bankService;
    private CrashReporter errorReporter;
    private LogonCallback callback;

    public LogonPresenter(LogonView view) {
        this(view, new FingerprintController(view.getContext()),
                CrashReporter.getInstance());
    }

    public LogonPresenter(LogonView view, FingerprintController bankService, CrashReporter errorReporter) {
        this.view = view;
        this.bankService = bankService;
        this.errorReporter = errorReporter;
        this.callback = new LogonCallback();
    }

    /**
     * The buttons follow the controller's readiness. Authentication starts on its own only when
     * available is true and showFingerprint is false.
     */
    public void handleResult(boolean available, boolean showFingerprint) {
        this.view.setButtonsEnabled(this.bankService.isFingerprintReady());
        if (available && !showFingerprint) {
            connect();
        }
    }

    public void cancel() {
        // Goes through onCancelled(false): progress is hidden and authentication cancelled, while
        // activation is left unchanged.
        this.callback.onCancelled(false);
    }

    public void connect() {
        try {
            // When the controller is not ready, nothing happens and no exception path is taken.
            if (this.bankService.isFingerprintReady()) {
                this.view.detachCallback(this.callback);
                this.bankService.authenticate(this.callback);
            }
        } catch (FingerprintInvalidatedException e) {
            AppLogFacade.logErrorWithCause(logTag, NativeBridge.getString(15579), e);
            this.view.showRetry();
            this.bankService.setActivated(false);
        } catch (FingerprintException e) {
            AppLogFacade.logErrorWithCause(logTag, NativeBridge.getString(15578), e);
            this.errorReporter.recordException(e);
            this.bankService.setActivated(false);
        }
    }

    public void login(boolean showFingerprint, String key) {
        if (!showFingerprint && this.bankService.isEnrolled()) {
            this.view.addListener(this.callback);
            this.bankService.enrollFingerprint(this.callback, key);
        }
    }

    public class LogonCallback implements FingerprintCallback {
        @Override
        public void onError(String error) {
            view.hideProgress();
            // Activation is turned back on only when isEnrolled() is true, and the error text is
            // shown either way.
            if (bankService.isEnrolled()) {
                bankService.setActivated(true);
            }
            view.showResult(error);
        }

        @Override
        public void onDismiss() {
            // A dismissal cancels without deactivating, and the cancelled state is shown
            // afterwards.
            onCancelled(false);
            view.showCancelled();
        }

        @Override
        public void onStatusChanged(int helpMsgId) {
            view.setProgress(helpMsgId);
        }

        @Override
        public void onMessage(String text) {
            view.showMessage(text);
        }

        @Override
        public void onCancelled(boolean error) {
            view.hideProgress();
            // Only an error deactivates, while cancelAuthentication runs in every case.
            if (error) {
                bankService.setActivated(false);
            }
            bankService.cancelAuthentication();
        }

        @Override
        public void onAuthenticated() {
            // A successful authentication logs a warning, deactivates, cancels, hides progress and
            // disables the buttons.
            AppLogFacade.logWarning(logTag, NativeBridge.getString(2951));
            bankService.setActivated(false);
            bankService.cancelAuthentication();
            view.hideProgress();
            view.setButtonsEnabled(false);
        }
    }
}
