/*
 * Base class for showing the fingerprint dialog, with the authentication itself left to subclasses
 * through start. show keeps the activity, builds a FingerprintDialogView and a non-cancelable
 * AlertDialog, and sends the view's cancel and error events to the FingerprintCallback.
 * showSuccess and showError pass through to that view and do nothing before show. dismiss closes
 * the dialog and forgets the activity.
 */
package fingerprint.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.auth.fingerprint.listener.FingerprintCallback;

/**
 * Fingerprint Dialog Manager.
 */
public abstract class FingerprintDialogManager {

    private AlertDialog dialog;
    private FingerprintDialogView view;
    private boolean cancelled;
    private Activity activity;

    /**
     * The value reaches the callback as the isConfiguring argument of onCancelled.
     */
    public static boolean isCancelled(FingerprintDialogManager mgr) {
        return mgr.cancelled;
    }

    /**
     * Returns early if show was never called or dismiss already ran. The dialog is left alone
     * while the activity is finishing, but the activity reference is still cleared.
     */
    public void dismiss() {
        if (activity == null) {
            return;
        }

        if (dialog != null && !activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }

        activity = null;
    }

    /**
     * Because the dialog is not cancelable, back presses and outside touches do not close it. It
     * ends through the view's cancel button, a listener error, or dismiss.
     */
    public void show(Activity activity, int title, int hint, int cancelText, final FingerprintCallback callback) {
        this.activity = activity;

        view = new FingerprintDialogView(activity, title, hint, cancelText, new FingerprintDialogView.DialogListener() {
            @Override
            public void onCancel() {
                // Reports true only if cancel() was called on this manager before the button was
                // pressed.
                callback.onCancelled(isCancelled(FingerprintDialogManager.this));
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);

        dialog = builder.create();

        dialog.show();
    }

    public abstract void start(Activity context, final FingerprintCallback callback);

    public void showSuccess(String message, int success) {
        if (view != null) {
            view.showSuccess(message, success);
        }
    }

    public void showError(int error) {
        if (view != null) {

            view.showError(error);
        }
    }

    /**
     * show does not reset this flag, so after one call it stays true for every later dialog from
     * this manager.
     */
    public void cancel() {
        cancelled = true;
    }
}
