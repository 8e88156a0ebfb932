/*
 * Wraps one Activity to show modal dialogs: info, error and notice messages with an OK button, a
 * two-button confirmation, and one indeterminate progress dialog. Every method does its work
 * through runOnUiThread, so background threads can call it and the dialog may appear after the
 * call returns. Each alert dialog is non-cancelable and runs an optional callback from its
 * buttons. The progress dialog is kept in a field so that showProgress and hideProgress act on the
 * same instance.
 */
package app.bank.setup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.session.SessionManager;
import app.strings.NativeBridge;

import de.sparda.banking.privat.R;

public class DialogHelper {
    /**
     * The host activity gives every dialog its context and UI thread; the field is public and not
     * final, so whatever value it holds at call time is used.
     */
    public Activity activity;
    /**
     * The one progress dialog created by showProgress, kept so that hideProgress or a later
     * showProgress can dismiss it; it is only read and written inside runnables run on the UI
     * thread.
     */
    private ProgressDialog progressDialog;

    public interface ConfirmCallback {
        void onConfirm();

        void cancel();
    }

    /**
     * Rejects a null activity at construction, because every dialog method would otherwise fail
     * later inside runOnUiThread.
     */
    public DialogHelper(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException(NativeBridge.a(9280));
        }
        this.activity = activity;
    }

    public static DialogHelper create(Activity activity) {
        return new DialogHelper(activity);
    }

    /**
     * Info dialog whose OK button only closes it.
     */
    public void showInfo(String message) {
        showInfoWithAction(message, null);
    }

    public void showInfoResource(int messageResId) {
        // This one message resource takes a format argument, so it is filled with the current
        // session id; any other id goes unchanged to the resource overload.
        if (messageResId == R.string.gbadmin_accstate_invalid) {
            showInfoWithAction(getContext().getString(messageResId, SessionManager.getInstance().getSessionId()), null);
        } else {
            showInfoResourceWithAction(messageResId, null);
        }
    }

    /**
     * Builds and shows the dialog inside runOnUiThread, so a call from a background thread returns
     * before the dialog is visible.
     */
    public void showInfoWithAction(final String message, final Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                        getContext(),
                        R.style.Theme_Default_AlertDialog
                );
                builder.setTitle(R.string.info_title);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is optional; with null, OK only closes the dialog.
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
                // Not cancelable, so back presses and taps outside are ignored and the dialog
                // closes through its OK button, the only place the callback is run.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Same flow as showInfoWithAction, but the message is looked up from a string resource id when
     * the builder runs.
     */
    public void showInfoResourceWithAction(final int messageResId, final Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.Theme_Default_AlertDialog);
                builder.setTitle(R.string.info_title);
                builder.setMessage(messageResId);
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        }
                );
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Error dialog with the fehler title and an OK button that only closes it.
     */
    public void showError(String message) {
        showErrorWithAction(message, null);
    }

    public void showErrorResource(int messageId) {
        showErrorResourceWithAction(messageId, null);
    }

    /**
     * Error counterpart of showInfoWithAction: the same flow, only the title resource differs.
     */
    public void showErrorWithAction(final String message, final Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.Theme_Default_AlertDialog);
                builder.setTitle(R.string.fehler);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Resource-id form of showErrorWithAction; the string is looked up on the UI thread when the
     * dialog is built.
     */
    public void showErrorResourceWithAction(final int messageResId, final Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.Theme_Default_AlertDialog);
                builder.setTitle(R.string.fehler);
                builder.setMessage(messageResId);
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        }
                );
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Confirmation with the fixed hinweis title; the caller chooses the message and both button
     * labels.
     */
    public void showHinweisChoice(int messageResId, int positiveButtonResId, int negativeButtonResId, ConfirmCallback callback) {
        showConfirmDialog(R.string.hinweis, messageResId, positiveButtonResId, negativeButtonResId, callback);
    }

    /**
     * Two-button dialog: the positive button calls onConfirm and the negative calls cancel, and
     * since it is not cancelable it closes through one of those two buttons; a null callback makes
     * both buttons only close it.
     */
    public void showConfirmDialog(final int titleResId,
                                  final int messageResId,
                                  final int positiveButtonResId,
                                  final int negativeButtonResId,
                                  final ConfirmCallback callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.Theme_Default_AlertDialog);
                builder.setTitle(titleResId);
                builder.setMessage(messageResId);
                builder.setPositiveButton(positiveButtonResId,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.onConfirm();
                                }
                            }
                        }
                );
                builder.setNegativeButton(negativeButtonResId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.cancel();
                        }
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Notice with the hinweis title and one OK button, which runs the callback if one was given.
     */
    public void showNotice(final String message, final Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.Theme_Default_AlertDialog);
                builder.setTitle(R.string.hinweis);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        }
                );
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Resource-id form of showNotice, with the same title, button and callback handling.
     */
    public void showNoticeResource(final int messageResId, final Runnable callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.Theme_Default_AlertDialog);
                builder.setTitle(R.string.hinweis);
                builder.setMessage(messageResId);
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        }
                );
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Any progress dialog still showing is dismissed before a new one is made, so repeated calls
     * leave one on screen and the field points at the latest.
     */
    public void showProgress(final int messageResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(getContext());
                // The message text is taken from the activity when the dialog is built; the user
                // cannot dismiss it, so it stays until hideProgress or the next showProgress.
                progressDialog.setMessage(activity.getString(messageResId));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    /**
     * Also runs through runOnUiThread, so a show and a hide called from the same thread reach the
     * UI thread in that order; when nothing is showing it does nothing, and the field keeps the
     * dismissed instance.
     */
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The activity serves as the Context for every builder and every resource lookup here.
     */
    public Context getContext() {
        return activity;
    }

    /**
     * Per Activity.runOnUiThread, the runnable runs at once when already on the UI thread and is
     * posted to it otherwise; every dialog method goes through here.
     */
    public void runOnUiThread(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }
}
