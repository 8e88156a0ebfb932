/*
 * Drives the TAN steps of an HBCI request on behalf of one screen. The engine calls onResult,
 * selectTanMedium and requestTan, which either post to the UI thread or run in place depending on
 * onUiThread. onResult sorts each response into onSuccess or onFailure through isValid. onRequest
 * stores the task that the TAN dialog later reads for its caption and executes again when no TAN
 * comes back. continueWithTanMethods asks the user, takes the only candidate, falls back to mTAN
 * or sends a default code to the bridge.
 */
package app.tan.handlers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.TanChallenge;
import de.belbenia.smartphone.android.banking.model.TanProcedureInfo;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityResultHandler;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.banking.account.TanMethod;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.HbciContext;
import app.calnerex.tan.HbciRequest;
import app.calnerex.tan.StatusCallback;
import app.calnerex.tan.TanBridge;
import app.tan.sync.OrderRequest;

import java.util.LinkedList;
import java.util.List;

/**
 * Central HBCI request lifecycle controller.
 *
 * <p>Manages TAN dialog display and user input for HBCI banking requests.
 * Subclasses override {@link #onSuccess} to handle valid responses,
 * {@link #isValid} to validate responses, and
 * {@link #onFailure} to handle errors.</p>
 *
 * <h3>Thread model</h3>
 * <p>{@link #onResult}, {@link #selectTanMedium} and {@link #requestTan}
 * optionally dispatch UI operations back to the main thread based on the
 * {@code onUiThread} flag.</p>
 *
 * @param <I> response type
 */
public class TanHandler<I> implements HbciContext<I> {

    /**
     * Screen that receives results, dialogs and activity results; the activity below is its
     * Android activity, used for UI-thread posting and dialogs.
     */
    private final ScreenDelegate<?, ?> host;
    private final Activity activity;
    private final TanBridge syncController;
    private final boolean onUiThread;
    private final BankAccess userSession;
    /**
     * Task handed over by onRequest; while it is null the TAN dialog gets no caption.
     */
    private ActivityHbciTask tanMedium;

    public TanHandler(
            ActivityDelegate<?, ?> delegate,
            TanBridge syncController,
            boolean onUiThread,
            BankAccess userSession) {
        this.host = delegate;
        this.activity = delegate.getActivity();
        this.syncController = syncController;
        this.onUiThread = onUiThread;
        this.userSession = userSession;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public TanBridge getTanBridge(
            HbciRequest<? extends OrderRequest, ?, ?> request) {
        // The same bridge is returned for every request, whatever its type.
        return syncController;
    }

    // --- Result handling ---

    private void dispatch(ScreenDelegate<?, ?> baseActivity, I response) {
        // With the default isValid, every response goes to onSuccess, null included, and onSuccess
        // does nothing here.
        if (isValid(response)) {
            onSuccess(baseActivity, response);
        } else {
            onFailure(baseActivity, response);
        }
    }

    /**
     * Handles a response from the HBCI engine.
     *
     * <p>Calls {@link #onSuccess} if the response is valid, otherwise
     * {@link #onFailure}; on the main thread when {@code onUiThread} is
     * {@code true}.</p>
     *
     * @param response the response
     */
    @Override
    public final void onResult(I response) {
        // Final, so subclasses hook in through isValid, onSuccess and onFailure instead. With
        // onUiThread the dispatch is posted to the UI thread, and this call returns before it
        // runs.
        if (onUiThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatch(host, response);
                }
            });
        } else {
            dispatch(host, response);
        }
    }

    /**
     * The default accepts everything; ResultHandler narrows this to non-null successful responses.
     */
    public boolean isValid(I response) {
        return true;
    }

    public void onFailure(ScreenDelegate<?, ?> baseActivity, I response) {
    }

    public void onSuccess(ScreenDelegate<?, ?> baseActivity, I response) {
    }

    // --- TAN-medium selection ---

    private void applyTanMedium(
            ScreenDelegate<?, ?> baseActivity,
            TanBridge syncController,
            String[] tanMedia) {
        // Picks the first medium without asking the user; an empty array throws
        // ArrayIndexOutOfBoundsException.
        syncController.selectTANMedium(tanMedia[0]);
    }

    @Override
    public final void selectTanMedium(String[] tanMedia) {
        if (onUiThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyTanMedium(host, syncController, tanMedia);
                }
            });
        } else {
            applyTanMedium(host, syncController, tanMedia);
        }
    }

    @Override
    public void onRequest(ActivityHbciTask task) {
        // Kept for showTanDialog, which reads the task's request type for the caption and executes
        // it again with null when no TAN is returned.
        tanMedium = task;
    }

    // --- TAN dialog ---

    private void showTanDialog(
            final ScreenDelegate<?, ?> baseActivity,
            TanChallenge challenge) {

        // The listener is registered before the TAN screen is launched. It ignores results for
        // other request codes and removes itself after the first MB_DIALOG_INIT_TAN_INPUT result.
        baseActivity.addResultListener(new ActivityResultHandler() {
            @Override
            public void onActivityResult(
                    RequestCode requestCode,
                    ResultCode resultCode,
                    Intent data) {
                if (RequestCode.MB_DIALOG_INIT_TAN_INPUT.equals(requestCode)) {
                    // A returned extra is sent to the bridge as the TAN. With no data or no extra,
                    // the bridge gets a null TAN, and the stored task is executed again with null
                    // on the UI thread.
                    if (data != null
                            && baseActivity.getResultExtra(data) != null) {
                        String tan = (String) baseActivity.getResultExtra(data);
                        if (tan != null) {
                            syncController.sendTAN(tan);
                        } else {
                            syncController.sendTAN(null);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tanMedium.execute(null);
                                }
                            });
                        }
                    } else {
                        syncController.sendTAN(null);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tanMedium.execute(null);
                            }
                        });
                    }
                    // Removal keeps this listener from also handling the result of a later TAN
                    // dialog, which registers its own listener.
                    baseActivity.removeResultListener(this);
                }
            }
        });

        // The caption follows the stored task's request type. ANMELDUNG gets the short text, and
        // SALDO, UMSAETZE, DAUERAUFTRAG_HOLEN and TERMIN_UEBERWEISUNG_HOLEN get the complete one.
        // Transfers get the complete text only when the challenge initialises an MB dialog. Any
        // other type, or no stored task, leaves the caption null.
        String caption = null;
        if (tanMedium != null) {
            switch (tanMedium.ensureRequest()) {
                case ANMELDUNG:
                    // Both texts are filled with the request's description, the user ID and the
                    // bank name of the session.
                    caption = getContext().getString(
                            R.string.TAN_info_HBCI_text_short,
                            tanMedium.ensureRequest().describe(getContext()),
                            userSession.getUserID(), userSession.getBankName());
                    break;
                case SALDO:
                case UMSAETZE:
                case DAUERAUFTRAG_HOLEN:
                case TERMIN_UEBERWEISUNG_HOLEN:
                    caption = getContext().getString(
                            R.string.TAN_info_HBCI_text_complete,
                            tanMedium.ensureRequest().describe(getContext()),
                            userSession.getUserID(), userSession.getBankName());
                    break;
                case SEPA_UEBERWEISUNG:
                case UEBERWEISUNG:
                    // Example: a SEPA_UEBERWEISUNG whose challenge is an MB dialog initialisation
                    // gets the complete text; the same transfer otherwise gets the short one.
                    if (challenge.isMBDialogInitialization()) {
                        caption = getContext().getString(
                                R.string.TAN_info_HBCI_text_complete,
                                tanMedium.ensureRequest().describe(getContext()),
                                userSession.getUserID(), userSession.getBankName());
                    } else {
                        caption = getContext().getString(
                                R.string.TAN_info_HBCI_text_short,
                                tanMedium.ensureRequest().describe(getContext()),
                                userSession.getUserID(), userSession.getBankName());
                    }
                    break;
            }
        }

        TanInputParams tanInputParams = new TanInputParams(challenge);
        tanInputParams.setCaption(caption);
        // Launches the TAN input screen under MB_DIALOG_INIT_TAN_INPUT, the code the listener
        // above waits for.
        baseActivity.navigateWithArgForResult(
                TANInputActivity.class, tanInputParams,
                RequestCode.MB_DIALOG_INIT_TAN_INPUT);
    }

    @Override
    public final void requestTan(TanChallenge challenge) {
        // With onUiThread the dialog is built and launched from a posted runnable; otherwise it
        // runs on the calling thread.
        if (onUiThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTanDialog(host, challenge);
                }
            });
        } else {
            showTanDialog(host, challenge);
        }
    }

    // --- TAN method selection ---

    private void chooseTanMethod(
            final List<TanProcedureInfo> procedures,
            final StatusCallback callback) {
        // Each row shows a procedure through its toString in the tan_entree view of the item
        // layout.
        ArrayAdapter adapter = new ArrayAdapter(activity,
                R.layout.anmeldung_item_tan_auswahl, R.id.tan_entree, procedures);
        new AlertDialog.Builder(activity, R.style.Theme_Default_AlertDialog)
                .setTitle(getContext().getString(R.string.HBCI_multiple_tan_dialog_title))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped position indexes procedures directly, so the adapter and the
                        // list must keep the same order.
                        TanProcedureInfo procedure = procedures.get(which);
                        // The chosen procedure is stored on the session, and its function code
                        // then continues the sync.
                        userSession.setSelectedTANVerfahren(procedure);
                        syncController.continueSyncWithFunctionCode(procedure.getTanFunctionCode());
                    }
                })
                .setNegativeButton(getContext().getText(R.string.abbrechen),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Both the cancel button and dismissing the dialog only report
                                // back through the callback, and no function code is sent.
                                callback.onResult();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onResult();
                    }
                })
                .show();
    }

    @Override
    public void continueWithTanMethods(
            TanMethod[] tanMethods,
            StatusCallback callback) {
        List<TanProcedureInfo> otherMethods = new LinkedList<>();
        TanProcedureInfo mTanFallback = null;
        if (tanMethods != null) {
            for (TanMethod mTAN : tanMethods) {
                // Procedures whose function name fails the validity check for their decoupled flag
                // are dropped.
                if (app.banking.store.TanMethod.checkValidTanFunctionName(mTAN.getTanFunctionName(), mTAN.isDecoupledProcess())) {
                    if (AuthMode.MTAN == app.banking.store.TanMethod.getAuthModeForTanFunctionName(mTAN.getTanFunctionName())) {
                        // If several valid mTAN procedures exist, only the last one is kept as the
                        // fallback.
                        mTanFallback = mTAN;
                    } else {
                        otherMethods.add(mTAN);
                    }
                }
            }
        }
        // With several non-mTAN procedures the user chooses, and the sync continues from the
        // dialog.
        if (otherMethods.size() > 1) {
            chooseTanMethod(otherMethods, callback);
            return;
        }
        if (otherMethods.size() == 1) {
            // Exactly one is used directly, without a dialog, and, unlike the dialog path, it is
            // not stored as the selected procedure. Example: [A other, B mTAN] continues with A's
            // code, and B is ignored.
            syncController.continueSyncWithFunctionCode(otherMethods.get(0).getTanFunctionCode());
            return;
        }
        // mTAN is used only when no other valid procedure exists, and it is recorded as the
        // session's mTAN fallback.
        if (mTanFallback != null) {
            this.userSession.setmTANFallback(mTanFallback);
            syncController.continueSyncWithFunctionCode(mTanFallback.getTanFunctionCode());
            return;
        }
        // A null or empty array, or one without a valid procedure, ends here with the fixed code
        // 999.
        syncController.continueSyncWithFunctionCode(999);
    }
}
