/*
 * Collects a bank code, user ID, optional customer ID and PIN, looks up the bank while the code is
 * typed, then creates the new bank access, logs it on and stores it. The activity only hosts
 * ZugangEinrichtenController, which owns the bound views, hands bank lookup and follow-up
 * submission to a ZugangPresenter, and keeps its working data in a serializable ZugangState. Text
 * watchers drive the delayed bank lookup and the enabling of the OK button; the OK button runs
 * refreshForm, which checks for a duplicate, stores the PIN and auto-sync choices and calls
 * connectAndSave. That method logs on either through an HBCI task or through a LogonController,
 * then saves the access and reports the result. ZugangState keeps its access and bank in transient
 * fields, so afterRestore must rebuild them after the state is restored.
 */
package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.auth.fingerprint.PasswordManager;
import app.auth.fingerprint.listener.FingerprintCallback;
import app.main.BankingApplication;
import app.verify.ValueConsumer;
import app.banking.order.ProfileInfo;
import app.fingerprint.FingerprintPrompt;
import order.service.OrderServiceFactory;
import app.calnerex.tan.ActivityHbciTask;
import app.calnerex.tan.HbciJob;
import app.calnerex.tan.ResponseStatusHolder;
import app.calnerex.tan.TanBridge;
import app.tan.sync.OrderRequest;
import app.banking.store.BusinessTransactionCode;
import app.banking.store.TanMethod;
import app.tan.handlers.TanHandler;
import app.session.AppSettings;
import app.session.BankInfo;
import app.session.SessionManager;
import app.http.caller.Request;
import app.net.ConnectionOpener;
import app.log.StringUtils;
import app.ui.binding.BindingRule;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.dialog.messages.AsyncAction;
import app.dialog.messages.ButtonBar;
import app.dialog.messages.EditorActionHandler;
import app.dialog.messages.ResultCode;
import app.dialog.task.TaskExecutor;

import de.belbenia.smartphone.android.banking.frontend.banking.PurposeTextResolver;
import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.banking.frontend.common.OnBoardingFlowRouter;
import de.belbenia.smartphone.android.banking.frontend.common.VersionCheckDialogs;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import app.banking.store.FinBank;
import de.belbenia.smartphone.android.banking.model.BankAccessInfo;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;

import de.sparda.banking.privat.R;


import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.List;

/**
 * The <code>ZugangEinrichtenActivity</code> asks for the logon parameters, i.e.
 * bank code, VRNetKey/user ID, and PIN, sets up the
 * contact, and connects to the online banking server.
 */
public class ZugangEinrichtenActivity extends
        BaseActivity<ZugangEinrichtenActivity.ZugangArgs, ZugangEinrichtenActivity.ZugangState> {

    /**
     * Standard bundle for a "Einrichten" action.
     */
    public static class ZugangArgs implements Serializable {
        /**
         * When non-null, saveAccess initializes the password database for this code and always
         * stores the access; the presenter's checkAndSubmit also receives it.
         */
        private final String bankCode;
        /**
         * createModel copies this value into the model's bankCode, which then prefills the bank
         * code field.
         */
        private final String loginName;
        /**
         * Only the value 1 is tested: it makes onCreate skip both preset bank branches and show a
         * free entry screen.
         */
        private int startMode;

        public ZugangArgs(String bankCode, String loginName) {
            this.bankCode = bankCode;
            this.loginName = loginName;
        }

        public void setStartMode(int startMode) {
            this.startMode = startMode;
        }
    }

    /**
     * Bundle persisted as instance state.
     */
    public static class ZugangState implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * userId and customerId are plain copies of the access's IDs, filled by prepareForSave so
         * that they survive serialization while zugang itself is transient.
         */
        private String userId;
        private String customerId;
        private String bankCode;
        /**
         * Bank code captured from the access at save time; afterRestore falls back to it when
         * bankCode is null.
         */
        private String savedBankCode;
        /**
         * Decides how afterRestore rebuilds the access, keeps hasInfoText false, and sends
         * connectAndSave down the LogonController path.
         */
        private boolean belbeniaAccess;
        /**
         * While this is non-null, updateSaveButton keeps the OK button disabled.
         */
        private String errorMessage;
        /**
         * When set, showBankInfo shows this text in place of the bank name.
         */
        private String zugangInfoMessage;

        /**
         * The transient fields are not serialized and are null after a restore until afterRestore
         * rebuilds them.
         */
        private transient BankAccess zugang;
        private transient BankAccessInfo finBank;

        /**
         * Returns early and leaves both transient fields null when no code is stored or FinBank
         * finds no bank for the code. Example: with bankCode set and belbeniaAccess true, the
         * access is built from the code and the bank name only, without the saved user ID.
         */
        private void afterRestore(Context ctx) {
            String code = bankCode;
            if (code == null) {
                code = savedBankCode;
            }
            if (code == null) {
                return;
            }
            finBank = FinBank.findFinBankForBLZ(code, ctx);
            if (finBank == null) {
                return;
            }
            // A non-belbenia access is rebuilt from the bank and the saved user ID. If only
            // savedBankCode was available, the access is still built, but finBank and
            // savedBankCode are cleared again.
            if (!belbeniaAccess) {
                zugang = new BankAccess(finBank);
                if (bankCode == null) {
                    finBank = null;
                    savedBankCode = null;
                }
                zugang.setUserID(userId);
            } else if (bankCode != null) {
                zugang = new BankAccess(bankCode, finBank.getBankName());
            }
        }

        /**
         * Copies the IDs out of the transient access right before the state is written. Once
         * savedBankCode holds a value, later saves keep that value.
         */
        private void prepareForSave() {
            if (zugang != null) {
                userId = zugang.getUserID();
                customerId = zugang.getKundenId();
                if (savedBankCode == null) {
                    savedBankCode = zugang.getBankCode();
                }
            }
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public BankAccessInfo getFinBank() {
            return finBank;
        }

        /**
         * Needs finBank to be set; the info buttons that call this are made visible only when
         * hasInfoText has seen a non-null bank.
         */
        public String getInfo() {
            return finBank.getHinweis();
        }

        public BankAccess getZugang() {
            return zugang;
        }

        public String getZugangInfoMessage() {
            return zugangInfoMessage;
        }

        /**
         * True only for non-belbenia accesses whose bank has a non-empty hint text.
         */
        public boolean hasInfoText() {
            return !belbeniaAccess && finBank != null && StringUtils.isNotEmpty(finBank.getHinweis());
        }

        /**
         * savePIN and setAutoSync both act on the access, so zugang must already be set;
         * refreshForm calls them only after the form has been written into the model.
         */
        public void savePIN() {
            zugang.saveCurrentPIN();
        }

        public void setAutoSync(boolean isChecked) {
            zugang.setAutoSync(isChecked);
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setBelbeniaAccess(boolean belbeniaAccess) {
            this.belbeniaAccess = belbeniaAccess;
        }

        public void setFinBank(BankAccessInfo finBank) {
            this.finBank = finBank;
        }

        public void setZugang(BankAccess zugang) {
            this.zugang = zugang;
        }

        public void setZugangInfoMessage(String zugangInfoMessage) {
            this.zugangInfoMessage = zugangInfoMessage;
        }

    }

    /**
     * Holds all the screen logic: field binding, bank lookup, enabling of the OK button and the
     * logon-and-save flow. It is also the ZugangView that the presenter calls back into.
     */
    final class ZugangEinrichtenController extends
    ActivityDelegate<ZugangEinrichtenActivity.ZugangArgs, ZugangEinrichtenActivity.ZugangState>
    implements ButtonBar.ButtonBarListener, ZugangPresenter.ZugangView {

        /**
         * Set by setLoading when a dialog is open or masking is requested, so that hideProgress or
         * cancelDialog can lift the masking later.
         */
        private boolean dialogPending = false;
        /**
         * Bank code entry field.<br>
         * Listener: {@link BlzTextWatcher}
         */
        public EditText txtBLZInput;
        /**
         * These public view fields are filled by the generated view binding during
         * ButterKnife.bind in onCreate and are null before that.
         */
        public ImageButton btnBLZ;
        public TextView lblBankname;
        public EditText txtVRNetKey;
        public LinearLayout pnlKundenID;
        public TextView lblKundenID;
        public EditText txtKundenID;
        public LinearLayout pnlZugangsdaten;
        /**
         * PIN entry field.
         * Listener{@link FieldWatcher}
         */
        public EditText txtPin;
        public Switch checkBoxPinSpeichern;
        public Switch checkBoxKontorundruf;
        public TextView lblVRNetKey;

        /**
         * Obtained from BankingApplication.getNavigator in onCreate and handed to the TanHandler
         * of the HBCI login task.
         */
        private TanBridge bankService;
        /**
         * Binding manager.
         */
        private FieldBinder<ZugangEinrichtenActivity.ZugangState> suggestionManager;
        /**
         * Click listener for the info buttons.
         */
        private class InfoClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                showInfoDialog(getModel().getInfo(), null);
            }
        }

        public ImageView btnInfoFirst;

        /**
         * The second info button goes with the customer ID field and is shown only when that field
         * is on screen.
         */
        public ImageView btnInfoSecond;

        /**
         * Navigation buttons.
         */
        private ButtonBar navigationButtons;
        /**
         * The listener for the done button.
         */
        private TextView.OnEditorActionListener nextEditorActionListener;

        /**
         * Only one progress dialog exists at a time: showProgress closes a still-showing dialog
         * before it creates a new one, and dismissProgress closes it; both do their work on the UI
         * thread.
         */
        private ProgressDialog progressDialog;
        /**
         * The presenter.
         */
        private ZugangPresenter presenter;
        /**
         * Created in onCreate; showError, showMessage, addListener and hideProgress all forward to
         * it.
         */
        private FingerprintPrompt fingerprintPrompt;
        /**
         * Passed to the binder of the bank code field.
         */
        private final String[] blzHints = {
            NativeBridge.decode(12563),
            NativeBridge.decode(12564)
        };
        /**
         * Passed to the binder of the VR-NetKey field.
         */
        private final String[] vrnetkeyHints = {
            NativeBridge.decode(12563),
            NativeBridge.decode(12565)
        };

        /**
         * Like the other hint arrays, this pair starts with the same shared first entry, and
         * bindField passes it to suggestionManager.bind.
         */
        private final String[] customerIdHints = {
            NativeBridge.decode(12563),
            NativeBridge.decode(12566)
        };

        private final String[] pinHints = {
            NativeBridge.decode(12563),
            NativeBridge.decode(12567)
        };

        /**
         * Guards against adding the access twice.
         */
        private boolean busy = false;

        /**
         * Time in milliseconds of the last accepted OK tap; onRightClick reads and updates it only
         * while holding lock2.
         */
        private Long lastActionTime = 0L;

        private Object lock2 = new Object();

        /**
         * Checks whether an access with this bank code and user ID already exists.
         * @return An error message, if it exists, or <code>null</code>
         */
        private String checkPendingNavigation() {
            final ZugangEinrichtenActivity.ZugangState zugang = getModel();
            // The trimmed user ID is written back into the access, so the duplicate lookup and the
            // later logon both use it; for example " 12345 " becomes "12345".
            String userID = zugang.zugang.getUserID().trim();
            zugang.zugang.setUserID(userID);
            // The lookup uses the model's bankCode rather than the access's own code.
            if (BankAccess.find(zugang.bankCode, userID) != null) {
                return formatString(R.string.wizard_page_contact_exists, zugang.finBank.getBankName(),
                        userID);
            }
            return null;
        }
        /**
         * Looks up the bank shortly after the bank code was edited.
         */
        private final class BlzTextWatcher implements TextWatcher {

            /**
             * The no-argument Handler is tied to the looper of the thread that creates the
             * watcher, and the delayed check runs on that looper.
             */
            private Handler handler = new Handler();
            /**
             * Holds the single scheduled lookup; each edit replaces it.
             */
            private Runnable pendingCheck;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable text) {
                // Cancelling the previous check means only the last edit within 600 ms starts a
                // lookup. Example: typing 12345678 quickly schedules and cancels seven checks, and
                // only the check after the eighth digit runs, 600 ms later.
                if (pendingCheck != null) {
                    handler.removeCallbacks(pendingCheck);
                }
                pendingCheck = new Runnable() {

                    @Override
                    public void run() {
                        // Whitespace is removed before counting, so "1234 5678" counts as 8
                        // characters and is looked up as 12345678.
                        String txt = text == null ? null : org.apache.commons.lang3.StringUtils.deleteWhitespace(text.toString());
                        // Fewer than 8 characters hides the bank name and both credential panels
                        // instead of starting a lookup.
                        if (text == null || txt.length() < 8) {
                            lblBankname.setVisibility(View.GONE);
                            pnlZugangsdaten.setVisibility(View.GONE);
                            pnlKundenID.setVisibility(View.GONE);
                        } else {
                            lookupBank(org.apache.commons.lang3.StringUtils.deleteWhitespace(text.toString()));
                        }
                    }
                };
                handler.postDelayed(pendingCheck, 600);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling here as well keeps an older check from firing in the middle of an
                // edit; afterTextChanged then schedules a fresh one.
                if (pendingCheck != null) {
                    handler.removeCallbacks(pendingCheck);
                }
            }
        }
        /**
         * Shows the info buttons when the bank has a hint text.
         */
        private void takePendingNavigation() {
            if (getModel().hasInfoText()) {
                btnInfoFirst.setVisibility(View.VISIBLE);
                // btnInfoSecond is shown only when the customer ID field is currently on screen.
                if (txtKundenID.isShown()) {
                    btnInfoSecond.setVisibility(View.VISIBLE);
                }
            } else {
                btnInfoFirst.setVisibility(View.GONE);
                btnInfoSecond.setVisibility(View.GONE);
            }
        }

        @SuppressWarnings("unchecked")
        private void connectAndSave() {
            final ZugangState zugangState = getModel();
            final BankAccess bankAccess = zugangState.zugang;

            // A non-belbenia access whose user ID fails ConfigLoader.validate logs on through an
            // HBCI job. All other accesses take the LogonController path below.
            if (!zugangState.belbeniaAccess
                    && !ConfigLoader.validate(zugangState.zugang.getUserID(), null)) {
                // When offline, the access is still created without a logon: after the user
                // confirms the no-connection message, a placeholder account group becomes the
                // session user and the access is saved as a first access.
                if (!ConnectionOpener.isOnline(ZugangEinrichtenActivity.this)) {
                    showInfoDialog(getString(R.string.err_no_connection), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            SessionManager.getInstance().setUserAndStart(getModel().zugang.addDummyGroup(ZugangEinrichtenActivity.this));
                            applySave(true);
                        }
                    });
                    return;
                }
                // TAN methods are refreshed before the login job, and the order request wraps the
                // access so that it can become the task input.
                TanMethod.updateTANMethods(getActivity(), true);
                final OrderRequest request = new OrderRequest(bankAccess);
                HbciJob job = OrderServiceFactory.getInstance().loginRequest(ZugangEinrichtenActivity.this.getPresenter());
                // Runs the login job as an activity task with a progress message. The
                // ZugangDialogHandler subclass decides what happens on a result or an abort, next
                // to a TanHandler built for the request's access.
                TaskExecutor.TaskRequest taskRequest = new ActivityHbciTask<>(this,
                        job, new ZugangDialogHandler(this) {
                    @Override
                    public void onAborted(Request<OrderRequest, Void> request, boolean successful) {
                        // An abort saves nothing; after the base handling, the presenter is asked
                        // to check and submit the bank code from the arguments.
                        super.onAborted(request, successful);
                        presenter.checkAndSubmit(ZugangEinrichtenController.this.getParams().bankCode);
                    }

                    @Override
                    public void onResult(Request<OrderRequest, Void> request, ResponseStatusHolder responseMessage) {
                        // On success the access is saved as a first access. On failure the saved
                        // PIN is dropped and applyAccess(false) skips the placeholder group, so
                        // the access is stored only if the arguments carry a bank code.
                        if (responseMessage.isSuccessful()) {
                            applyAccess(true);
                        } else {
                            // Reset saved PIN
                            ZugangEinrichtenController.this.getModel().zugang.resetSavedPin();
                            ZugangEinrichtenController.this.applyAccess(false);
                        }
                    }
                }, new TanHandler(this, bankService, false, request.getZugang()),
                        getString(R.string.progress_wizard_add_contact), true, true);
                taskRequest.setInput(request);
                TaskExecutor.dispatchToUi(ZugangEinrichtenActivity.this, taskRequest);
            } else {
                // Starts a session with the plugin string keyed by the model's bank code before
                // the logon runs.
                SessionManager.getInstance().startSession(
                        ConfigLoader.loadPlugin(getActivity(), false).getString(zugangState.bankCode),
                        NativeBridge.decode(12568));
                new LogonController(getHostActivity(), new LogonController.LogonListener() {
                    @Override
                    public void onLogonSuccess(ProfileInfo profileInfo) {
                        // On logon success the onboarding router is asked for its next step, and
                        // then the access is saved by a background action started on the UI
                        // thread.
                        new OnBoardingFlowRouter(getContext()).showNextOnBoardingStep(ZugangEinrichtenController.this,
                                profileInfo.getPerson(), profileInfo.getMigrationUser(), Boolean.FALSE);
                        ZugangEinrichtenActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AsyncAction(getActivity(), getString(R.string.import_add_zugang), null) {
                                    @Override
                                    public void doInBackground() {
                                        // busy lets this save run once per controller even if
                                        // logon success is reported twice; it is set back to false
                                        // only in onCreate.
                                        if (busy) {
                                            return;
                                        }
                                        busy = true;
                                        final BankAccess zugang = ZugangEinrichtenController.this.getModel().zugang;
                                        // The placeholder group becomes the session user first.
                                        // saveAccess with both flags true then stores the access
                                        // and prepares its children, and only afterwards is the
                                        // logon marked as successful.
                                        SessionManager.getInstance().setUserAndStart(zugang.addDummyGroup(ZugangEinrichtenController.this.getActivity()));
                                        saveAccess(zugang, true, true);
                                        zugang.handleSuccessfulLogon();
                                        BankingSession bankingSession = SessionManager.getInstance().bankState();
                                        // Creates the session-wide belbenia access only if the
                                        // session does not have one yet.
                                        if (zugang.isBelbeniaAccess() && bankingSession.getBelbeniaAccess() == null) {
                                            bankingSession.createBelbeniaAccess(null, ZugangEinrichtenActivity.this);
                                        }
                                        presenter.checkAndSubmit(ZugangEinrichtenController.this.getParams().bankCode);
                                    }
                                }.execute();
                            }
                        });
                    }

                    @Override
                    public void onLogonFailed() {

                    }
                }).logon(bankAccess);
            }
        }

        /**
         * The listener that observes field entries and enables the <em>OK</em>
         * button when all fields are filled.
         */
        private final class FieldWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateSaveButton();
            }
        }

        ZugangEinrichtenController() {
            super(ZugangEinrichtenActivity.this, BankingApplication.lifecycleCallbacks);
        }

        @Override
        public boolean cancelDialog(boolean isConfigChange) {
            // Lifts the masking that setLoading deferred before the base class cancels the dialog.
            if (dialogPending) {
                setMasked(false);
                dialogPending = false;
            }
            return super.cancelDialog(isConfigChange);
        }

        public void dismissProgress() {

            // Posting to the UI thread lets any thread call this; a missing or already closed
            // dialog is ignored.
            ZugangEinrichtenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public Boolean handleClearTimers() {
            // Clearing the timers is handled like the back button: the result is cancelled and the
            // screen is unmasked.
            onLeftClick();
            return true;
        }

        @Override
        public void hideProgress() {
            // 隐藏Fingerprint弹框
            fingerprintPrompt.dismiss();
            // Unmasks only when no dialog is showing; otherwise dialogPending stays set and
            // cancelDialog lifts the masking later.
            if (dialogPending && getCurrentDialog() == null) {
                setMasked(false);
                dialogPending = false;
            }
        }

        @Override
        public void notifyDestroy() {
            // The presenter's search is reset before the base class tears the delegate down.
            presenter.resetSearch();
            super.notifyDestroy();
        }

        @Override
        public boolean setMasked(boolean isMasked) {
            // While masked, both buttons are disabled. Unmasking re-enables back and recomputes
            // the OK button from the fields instead of simply turning it on.
            ZugangEinrichtenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navigationButtons.setLeftEnabled(!isMasked);
                    if (isMasked) {
                        navigationButtons.setRightEnabled(false);
                    } else {
                        updateSaveButton();
                    }
                }
            });
            return super.setMasked(isMasked);
        }

        @Override
        public ZugangState createModel() {
            // The user ID is prefilled with getVRNetKey of the most recently used bank, if the app
            // settings have one.
            ZugangState zugang = new ZugangState();
            zugang.bankCode = getParams().loginName;
            final Activity activity = getActivity();
            final BankingSession bankState = SessionManager.getInstance().bankState();
            final AppSettings appSettings = bankState.getApplicationSettings(activity);
            final BankInfo recentBank = appSettings.findMostRecentBank();
            if (recentBank != null) {
                zugang.userId = recentBank.getVRNetKey();
            }
            return zugang;
        }

        private void lookupBank(String blz) {
            // The result panels are hidden and progress is shown before the presenter loads the
            // bank. updateSaveButton and takePendingNavigation run right after the request is
            // issued, not inside the callback.
            lblBankname.setVisibility(View.GONE);
            pnlZugangsdaten.setVisibility(View.GONE);
            pnlKundenID.setVisibility(View.GONE);
            showProgress(R.string.message_lade_bankleitzahl);
            presenter.loadBankData(blz, getModel(), new ValueConsumer<ZugangFormModel>() {
                @Override
                public void accept(ZugangFormModel t) {
                    dismissProgress();
                    // An error puts the model's error message into the bank name label and leaves
                    // the credential panels hidden.
                    if (t.getErrorMessage() != null) {
                        lblBankname.setText(getModel().getErrorMessage());
                        lblBankname.setVisibility(View.VISIBLE);
                    } else {
                        // Otherwise a version check for the bank's plugin string runs first, and
                        // showBankInfo is called only from its continuation.
                        VersionCheckDialogs versionCheckDialogs = new VersionCheckDialogs();
                        versionCheckDialogs.requestVersionCheck(ZugangEinrichtenActivity.this.getPresenter(),
                                ConfigLoader.loadPlugin(getActivity(), false).getString(t.getBankCode()), false,
                                () -> showBankInfo(t));
                    }
                }
            });
            updateSaveButton();
            takePendingNavigation();
        }

        private void showBankInfo(ZugangFormModel t) {
            String message = getModel().getZugangInfoMessage();
            lblBankname.setText(message == null ? t.getBankName() : message);
            lblBankname.setVisibility(View.VISIBLE);

            lblVRNetKey.setText(t.getUserIdLabel());
            pnlZugangsdaten.setVisibility(View.VISIBLE);
            // The customer ID field is bound and shown only when the bank supplies a label for it;
            // once it is shown, updateSaveButton also requires it to be filled.
            if (t.getKundenIdLabel() != null) {
                bindField(customerIdHints, txtKundenID, getModel().getCustomerId(), false);
                lblKundenID.setText(t.getKundenIdLabel());
                pnlKundenID.setVisibility(View.VISIBLE);
            }
            // Focus moves to the user ID field only if that field is actually on screen.
            if (txtVRNetKey.isShown()) {
                txtVRNetKey.requestFocus();
            }
        }

        @Override
        public void onLeftClick() {
            // Back reports a cancelled result carrying data from the starting intent, then unmasks
            // the screen.
            setResult(ResultCode.RESULT_CANCELED, getResultData(ZugangEinrichtenActivity.this.getIntent()));
            setMasked(false);
        }

        @Override
        public void onRightClick() {
            // Ignores repeated taps within two seconds.
            long nowMillis = System.currentTimeMillis();
            boolean doAction=false;
            synchronized(lock2){
                // Example: taps at 10000 ms and 11500 ms mean the second fails 11500 > 12000 and
                // is ignored; a tap at 12001 ms passes and becomes the new reference. The initial
                // value 0 lets the first tap through.
                if(nowMillis>(lastActionTime+2*1000)){
                    lastActionTime=nowMillis;
                    doAction=true;
                }
            }
            if(doAction){
                refreshForm(true);
            }
        }

        /**
         * @param previousEnabled whether to check for an existing access first
         */
        private void refreshForm(boolean previousEnabled) {
            // The bound field values are written into the model before any check, so
            // checkPendingNavigation and connectAndSave see the current input.
            suggestionManager.setKeyPath(null);
            suggestionManager.writeTo(getModel());
            String navigationError = null;
            // onRightClick is the only caller and always passes true, so a duplicate check runs
            // before every logon.
            if (previousEnabled) {
                navigationError = checkPendingNavigation();
            }
            if (navigationError == null) {
                // The PIN and the auto-sync choice are set on the access before connectAndSave, so
                // both are part of what gets stored.
                if (checkBoxPinSpeichern.isChecked()) {
                    getModel().savePIN();
                }
                getModel().setAutoSync(checkBoxKontorundruf.isChecked());
                connectAndSave();
            } else {
                // A duplicate is reported both in a dialog and in the bank name label, and no
                // logon takes place.
                showInfoDialog(navigationError, null);
                lblBankname.setText(navigationError);
                lblBankname.setVisibility(View.VISIBLE);
                updateSaveButton();
            }
            takePendingNavigation();
        }

        @Override
        public void onCreate(Bundle icicle) {
            // The layout must be set before ButterKnife binds the views from the window's decor
            // view, because every later step uses those view fields.
            setLayoutRes(R.layout.zugang_einrichten);
            ButterKnife.bind(this, ZugangEinrichtenActivity.this.getWindow().getDecorView());
            this.navigationButtons = ButtonBar.create(ZugangEinrichtenActivity.this, this,
                    R.string.button_zurueck, R.string.button_fertig, this);
            // Pressing done in a field acts on the OK button through this handler, which bindField
            // attaches to every field.
            this.nextEditorActionListener = new EditorActionHandler(ZugangEinrichtenActivity.this, navigationButtons.getRightButton(), true);
            this.suggestionManager = new FieldBinder<>(ZugangEinrichtenActivity.this);
            this.bankService = BankingApplication.getNavigator();

            // The bank code field uses a numeric keyboard and accepts at most 10 characters; 8 are
            // needed before a lookup starts or the OK button is enabled.
            txtBLZInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
            txtBLZInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            txtBLZInput.addTextChangedListener(new BlzTextWatcher());
            final FieldWatcher watcher = new FieldWatcher();
            txtVRNetKey.addTextChangedListener(watcher);
            txtPin.addTextChangedListener(watcher);
            txtKundenID.addTextChangedListener(watcher);
            // OK starts disabled; FieldWatcher and the bank lookup re-evaluate it.
            navigationButtons.setRightEnabled(false);
            btnInfoFirst.setOnClickListener(new InfoClickListener());
            btnInfoSecond.setOnClickListener(new InfoClickListener());
            addBinder(suggestionManager);
            notifyModelChanged();

            final List<de.belbenia.smartphone.android.banking.model.BankInfo> presetBanks = BankingFacade.getInstance().getAccounts();
            final String presetBankCode = BankingFacade.getInstance().getSupportEmail();

            final Activity activity = getActivity();
            final BankingSession bankState = SessionManager.getInstance().bankState();
            final AppSettings appSettings = bankState.getApplicationSettings(activity);

            bindField(vrnetkeyHints, txtVRNetKey, getModel().userId, false);
            bindField(blzHints, txtBLZInput, getModel().bankCode, false);
            bindField(pinHints, txtPin, null, true);

            // startMode 1 ignores both presets, leaves the field editable, hides the picker button
            // and sets the window to adjust-resize.
            boolean defaultStart = 1 == getParams().startMode;

            // With preset banks, the app settings validate them, and production builds lock the
            // bank code field.
            if (!defaultStart && presetBanks != null && presetBanks.size() > 0) {
                appSettings.validatePresetBanks(presetBanks);
                if (ConfigLoader.loadPlugin(null, false).isProduction()) {
                    txtBLZInput.setEnabled(false);
                }
            } else if (!defaultStart && presetBankCode != null && !presetBankCode.isEmpty()) {
                // Setting the preset code triggers the normal delayed lookup through
                // BlzTextWatcher, and the picker button is hidden.
                txtBLZInput.setText(presetBankCode);
                if (ConfigLoader.loadPlugin(null, false).isProduction()) {
                    txtBLZInput.setEnabled(false);
                }
                btnBLZ.setVisibility(View.GONE);
            } else {
            	ActivityWindowUtils.setAdjustResize(ZugangEinrichtenActivity.this);
                btnBLZ.setVisibility(View.GONE);
            }

            // busy is reset here, and the presenter and fingerprint prompt are created before the
            // base onCreate runs.
            busy = false;
            presenter = new ZugangPresenter(this);
            fingerprintPrompt = new FingerprintPrompt();
            super.onCreate(icicle);
        }

        /**
         * Stores the access and reports the change as result.
         * @param zugang the access to store
         * @param savedUserMode whether the children are saved and prepared instead of the whole tree
         * @param setupDb whether the access is stored even without a bank code
         */
        private void saveAccess(BankAccess zugang, boolean savedUserMode, final boolean setupDb) {
            String blz = getParams().bankCode;
            boolean toDb = setupDb;
            // A bank code in the arguments initializes the password database, prefetches TAN
            // methods, transaction codes and purpose texts, and forces storing even when setupDb
            // is false.
            if (blz != null) {
                PasswordManager pm = new PasswordManager(ZugangEinrichtenActivity.this);
                pm.initializeDatabase(blz);
                TanMethod.prefetchTANMethods(getActivity());
                BusinessTransactionCode.prefetchBusinessTransactions(getActivity());
                PurposeTextResolver.ensureMappingsLoaded();
                toDb = true;
            }
            if (toDb) {
                if (savedUserMode) {
                    zugang.saveAndPrepareChildren();
                } else {
                    // When the plugin config contains the access URL, the bank is also added to
                    // the app settings as a BANK21 entry, and the settings are saved before the
                    // full tree is stored.
                    if(ConfigLoader.loadPlugin(null, false).contains(zugang.getUrl())) {
                        de.belbenia.smartphone.android.banking.model.BankInfo dummy = new de.belbenia.smartphone.android.banking.model.BankInfo(zugang.getBankName(), zugang.getBankCode());

                        final BankingSession bankState = SessionManager.getInstance().bankState();
                        final AppSettings appSettings = bankState.getApplicationSettings(getContext());
                        appSettings.addBank(dummy, null, BankInfo.BankType.BANK21);
                        appSettings.saveInstance(getContext());
                    }
                    zugang.saveTree();
                }
            }
            // The result is set and the presenter is notified even when toDb was false and nothing
            // was stored.
            setResult(ResultCode.RESULT_MULTIBANKING_ACCESSES_CHANGED, zugang.getIdentifikation());
            presenter.onZugangChanged(zugang);
        }

        public void applyAccess(boolean firstAccess) {
            if(firstAccess) {
                // A null group leaves the session user unchanged, but the access is still saved as
                // a first access.
                AccountGroup userGroup = getModel().zugang.addDummyGroup(ZugangEinrichtenActivity.this);
                if (userGroup != null) {
                    SessionManager.getInstance().setUserAndStart(userGroup);
                }
            }
            applySave(firstAccess);
        }

        private void applySave(boolean start) {
            saveAccess(getModel().zugang, false, start);
        }

        @Override
        public void setLoading(boolean masked) {
            // A masking request, or any call while a dialog is open, only records dialogPending; a
            // call without masking and without a dialog unmasks at once.
            if (getCurrentDialog() != null || masked) {
                dialogPending = true;
            } else if (!masked) {
                setMasked(false);
            }
        }

        /**
         * Shows an indeterminate progress dialog with the given message.
         */
        public void showProgress(final int message) {
            ZugangEinrichtenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The new dialog cannot be cancelled by the back key or by an outside tap, so
                    // only dismissProgress or a later showProgress closes it.
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage(getString(message));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });
        }

        @Override
        public void showError(int errorCode) {
            fingerprintPrompt.showError(errorCode);
        }

        @Override
        public ActivityDelegate<?, ?> getActivityDelegate() {
            return this;
        }

        /**
         * @see de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate#onRestoreState(Bundle)
         */
        @Override
        public void onRestoreState(Bundle savedInstanceState) {
            super.onRestoreState(savedInstanceState);
            getModel().afterRestore(ZugangEinrichtenActivity.this);
            takePendingNavigation();
        }

        @Override
        public void onNewIntent(Intent intent) {
            if (intent.hasExtra(NativeBridge.decode(12569))) {
                super.onNewIntent(intent);
            }
        }

        /**
         * @see de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate#writeState(Bundle)
         */
        @Override
        public void writeState(Bundle outState) {
            getModel().prepareForSave();
            super.writeState(outState);
        }

        private void updateSaveButton() {
            // Example: user ID "abc", PIN "1" and a 7-digit bank code keep OK disabled. An eighth
            // digit enables it, unless the customer ID field is shown and empty or the model holds
            // an error message.
            final boolean enable = (txtVRNetKey.length() > 0) && (txtPin.length() > 0)
                    && (txtBLZInput.length() >= 8) && (!txtKundenID.isShown() || txtKundenID.length() > 0);
            navigationButtons.setRightEnabled(enable && getModel().errorMessage == null);
        }

        private TextFieldBinder<?, String> bindField(final String[] hints, final EditText view,
                final String modelValue, final boolean forceDone) {
            // Each field is bound as plain text with its hint pair; a null modelValue leaves the
            // field's current content untouched.
            final TextFieldBinder<?, String> fieldBinder = suggestionManager.bind(view,
                    BindingRule.plainText, null, 0, hints);
            final BindingRule rule = fieldBinder.getDefaultBinding();
            // The done key triggers the OK button through nextEditorActionListener.
            rule.setImeOptions(EditorInfo.IME_ACTION_DONE);
            rule.setEditorActionListener(nextEditorActionListener);
            rule.setForceDone(forceDone);
            if (modelValue != null) {
                fieldBinder.getDefaultBinding().setValue(modelValue);
            }
            suggestionManager.bindKey(null, null, true);
            return fieldBinder;
        }
        /**
         * Shows the facade's sorted banks in a list dialog. Picking one fills the bank code field,
         * which starts the normal lookup through BlzTextWatcher.
         */
        private void showBankListDialog() {
            final Activity context = getActivity();
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.default_list_wrapped);
            dialog.setTitle(R.string.logon_prompt_user_selection);
            final ListView list = (ListView) dialog.findViewById(R.id.list);
            final BankInfo[] banks = BankingFacade.getInstance().getSortedBanks(context);
            list.setAdapter(new BankListAdapter(dialog.getContext(), R.layout.bank_cell, 0, banks));
            list.setOnItemClickListener(new BankItemClickListener(banks, dialog));
            dialog.show();
        }

        /**
         * Puts the bank code of the picked bank into the bank code field.
         */
        private final class BankItemClickListener implements AdapterView.OnItemClickListener {
            private final BankInfo[] banks;
            private final Dialog dialog;

            private BankItemClickListener(BankInfo[] banks, Dialog dialog) {
                this.banks = banks;
                this.dialog = dialog;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BankInfo selectedBank = banks[position];
                // A bank without a code writes a fixed fallback string into the field instead.
                txtBLZInput.setText(selectedBank.getBankCode() == null ? NativeBridge.decode(8953)
                        : String.valueOf(selectedBank.getBankCode()));
                dialog.dismiss();
            }
        }

        public void showBLZPicker() {
            showBankListDialog();
        }

        @Override
        public void showMessage(String popupMessage) {
            fingerprintPrompt.showSuccess(popupMessage, R.string.fingerprint_installation_success);
        }
        @Override
        public void addListener(final FingerprintCallback callback) {
            // The fingerprint prompt is started on the UI thread with the callback it was given.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fingerprintPrompt.start(getActivity(), callback);
                }
            });
        }
    }
    @Override
    public ZugangEinrichtenActivity.ZugangEinrichtenController createActivityDelegate() {
        return new ZugangEinrichtenController();
    }
}
