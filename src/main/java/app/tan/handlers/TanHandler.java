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

    private final ScreenDelegate<?, ?> host;
    private final Activity activity;
    private final TanBridge syncController;
    private final boolean onUiThread;
    private final BankAccess userSession;
    /**
     * Set by onRequest and null until then. It drives the dialog caption and is re-executed when
     * no TAN comes back.
     */
    private ActivityHbciTask tanMedium;

    public TanHandler(
            ActivityDelegate<?, ?> paramActivityDelegate,
            TanBridge paramSyncController,
            boolean paramBoolean,
            BankAccess paramUserSession) {
        this.host = paramActivityDelegate;
        this.activity = paramActivityDelegate.getActivity();
        this.syncController = paramSyncController;
        this.onUiThread = paramBoolean;
        this.userSession = paramUserSession;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public TanBridge getTanBridge(
            HbciRequest<? extends OrderRequest, ?, ?> paramSyncRequest) {
        return syncController;
    }

    // --- Result handling ---

    private void dispatch(ScreenDelegate<?, ?> paramScreenDelegate, I paramO) {
        // The base isValid returns true, so unless a subclass overrides it every response reaches
        // onSuccess.
        if (isValid(paramO)) {
            onSuccess(paramScreenDelegate, paramO);
        } else {
            onFailure(paramScreenDelegate, paramO);
        }
    }

    /**
     * Handles a response from the HBCI engine.
     *
     * <p>Calls {@link #onSuccess} if the response is valid, otherwise
     * {@link #onFailure}; on the main thread when {@code onUiThread} is
     * {@code true}.</p>
     *
     * @param paramO the response
     */
    @Override
    public final void onResult(I paramO) {
        // With onUiThread, the call goes through Activity.runOnUiThread, which runs at once when
        // already on the main thread and otherwise posts. Without it, dispatch runs on the
        // caller's thread.
        if (onUiThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatch(host, paramO);
                }
            });
        } else {
            dispatch(host, paramO);
        }
    }

    /**
     * The default accepts every response, null included.
     */
    public boolean isValid(I paramO) {
        return true;
    }

    public void onFailure(ScreenDelegate<?, ?> paramScreenDelegate, I paramO) {
    }

    public void onSuccess(ScreenDelegate<?, ?> paramScreenDelegate, I paramO) {
    }

    // --- TAN-medium selection ---

    private void applyTanMedium(
            ScreenDelegate<?, ?> paramScreenDelegate,
            TanBridge paramSyncController,
            String[] paramArrayOfString) {
        // Only the first offered medium is selected and the rest are ignored. An empty array
        // throws ArrayIndexOutOfBoundsException.
        paramSyncController.selectTANMedium(paramArrayOfString[0]);
    }

    @Override
    public final void selectTanMedium(String[] paramArrayOfString) {
        if (onUiThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyTanMedium(host, syncController, paramArrayOfString);
                }
            });
        } else {
            applyTanMedium(host, syncController, paramArrayOfString);
        }
    }

    @Override
    public void onRequest(ActivityHbciTask paramSyncTask) {
        // Records the running task for the TAN caption and for re-execution after a missing TAN.
        tanMedium = paramSyncTask;
    }

    // --- TAN dialog ---

    private void showTanDialog(
            final ScreenDelegate<?, ?> paramScreenDelegate,
            TanChallenge paramChallenge) {

        // The listener is registered before the TAN activity is launched so its result is caught.
        // It removes itself only for MB_DIALOG_INIT_TAN_INPUT; other request codes leave it
        // registered.
        paramScreenDelegate.addResultListener(new ActivityResultHandler() {
            @Override
            public void onActivityResult(
                    RequestCode paramRequestCode,
                    ResultCode paramResultCode,
                    Intent paramIntent) {
                if (RequestCode.MB_DIALOG_INIT_TAN_INPUT.equals(paramRequestCode)) {
                    if (paramIntent != null
                            && paramScreenDelegate.getResultExtra(paramIntent) != null) {
                        String tan = (String) paramScreenDelegate.getResultExtra(paramIntent);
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
                        // With no intent or no TAN, a null TAN is sent, then the task is
                        // re-executed on the main thread.
                        syncController.sendTAN(null);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tanMedium.execute(null);
                            }
                        });
                    }
                    // One-shot: dropping the listener keeps a later TAN result from being
                    // delivered twice.
                    paramScreenDelegate.removeResultListener(this);
                }
            }
        });

        // The caption stays null when no task was recorded or the request type has no case below.
        String caption = null;
        if (tanMedium != null) {
            switch (tanMedium.ensureRequest()) {
                // Logon uses the short text; fetches of balance, transactions, standing and
                // scheduled orders use the complete text.
                case ANMELDUNG:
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
                    // Transfers use the complete text only when the challenge is the dialog
                    // initialisation, otherwise the short one.
                    if (paramChallenge.isMBDialogInitialization()) {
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

        TanInputParams tanInputParams = new TanInputParams(paramChallenge);
        tanInputParams.setCaption(caption);
        // The result returns through the listener above, matched by this same request code.
        paramScreenDelegate.navigateWithArgForResult(
                TANInputActivity.class, tanInputParams,
                RequestCode.MB_DIALOG_INIT_TAN_INPUT);
    }

    @Override
    public final void requestTan(TanChallenge paramChallenge) {
        if (onUiThread) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTanDialog(host, paramChallenge);
                }
            });
        } else {
            showTanDialog(host, paramChallenge);
        }
    }

    // --- TAN method selection ---

    private void chooseTanMethod(
            final List<TanProcedureInfo> paramList,
            final StatusCallback paramServiceDiscoveryCallback) {
        // Each procedure is shown in the tan_entree view of the item layout, in list order.
        ArrayAdapter localArrayAdapter = new ArrayAdapter(activity,
                R.layout.anmeldung_item_tan_auswahl, R.id.tan_entree, paramList);
        new AlertDialog.Builder(activity, R.style.Theme_Default_AlertDialog)
                .setTitle(getContext().getString(R.string.HBCI_multiple_tan_dialog_title))
                .setAdapter(localArrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // The tapped position indexes paramList directly, so the adapter and the
                        // list must keep the same order.
                        TanProcedureInfo localTanProcedureInfo = paramList.get(paramInt);
                        // The choice is stored on the session before sync continues with its
                        // function code.
                        userSession.setSelectedTANVerfahren(localTanProcedureInfo);
                        syncController.continueSyncWithFunctionCode(localTanProcedureInfo.getTanFunctionCode());
                    }
                })
                .setNegativeButton(getContext().getText(R.string.abbrechen),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface,
                                                int paramInt) {
                                // Cancelling reports through the callback instead of continuing
                                // the sync.
                                paramServiceDiscoveryCallback.onResult();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface paramDialogInterface) {
                        paramServiceDiscoveryCallback.onResult();
                    }
                })
                .show();
    }

    @Override
    public void continueWithTanMethods(
            TanMethod[] paramArrayOfTanMethod,
            StatusCallback paramServiceDiscoveryCallback) {
        // Only names that pass checkValidTanFunctionName are kept. MTAN methods are held aside as
        // a fallback, the last one winning, and all others are collected.
        List<TanProcedureInfo> localArrayList = new LinkedList<>();
        TanProcedureInfo localTanMethod = null;
        if (paramArrayOfTanMethod != null) {
            for (TanMethod mTAN : paramArrayOfTanMethod) {
                if (app.banking.store.TanMethod.checkValidTanFunctionName(mTAN.getTanFunctionName(), mTAN.isDecoupledProcess())) {
                    if (AuthMode.MTAN == app.banking.store.TanMethod.getAuthModeForTanFunctionName(mTAN.getTanFunctionName())) {
                        localTanMethod = mTAN;
                    } else {
                        localArrayList.add(mTAN);
                    }
                }
            }
        }
        // Precedence: more than one non-MTAN method asks the user, exactly one is used without
        // asking, and MTAN serves only when no other remains. Example: [MTAN, X] continues with X,
        // and no fallback is stored.
        if (localArrayList.size() > 1) {
            chooseTanMethod(localArrayList, paramServiceDiscoveryCallback);
            return;
        }
        if (localArrayList.size() == 1) {
            syncController.continueSyncWithFunctionCode(localArrayList.get(0).getTanFunctionCode());
            return;
        }
        if (localTanMethod != null) {
            this.userSession.setmTANFallback(localTanMethod);
            syncController.continueSyncWithFunctionCode(localTanMethod.getTanFunctionCode());
            return;
        }
        // Reached when nothing passed the filter, including a null array.
        syncController.continueSyncWithFunctionCode(999);
    }
}
