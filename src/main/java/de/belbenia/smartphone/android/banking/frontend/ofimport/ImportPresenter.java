/*
 * Drives the import of a list of bank logins one at a time, using ImportView as the screen it
 * fills and reads. start stores the user id and save flag, then processNext pulls accounts from
 * the shared iterator. importAccount fills the form and starts a bank lookup, whose result
 * BankDataCallback stores as session. Confirming the PIN goes through applyPin to either a logon
 * or the add-bank handler, and the success paths end in confirmSavePin, which moves on to the next
 * account. When the iterator runs out, or the user confirms cancel, the view receives RESULT_OK
 * with the user id.
 */
package de.belbenia.smartphone.android.banking.frontend.ofimport;

import android.content.DialogInterface;
import android.text.Editable;

import app.auth.fingerprint.PasswordManager;
import app.bank.setup.BankAddedCallback;
import app.bank.setup.AddBankHandler;
import app.banking.order.ProfileInfo;
import app.banking.store.BusinessTransactionCode;
import app.banking.store.TanMethod;
import app.dialog.messages.ResultCode;
import app.http.caller.Caller;
import app.session.SessionManager;
import app.strings.NativeBridge;
import app.verify.ValueConsumer;

import de.belbenia.smartphone.android.banking.frontend.banking.PurposeTextResolver;
import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.banking.frontend.user.einrichten.bankLookup.BankSetupHelper;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.sparda.banking.privat.R;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ImportPresenter implements BankAddedCallback, SaveAccountTask.ResultListener {
  public interface ImportView {
      void showAbortDialog();
      void showSkipDialog();
      void hideProgress();
      void showProgress(int msgId);
      void watchPinInput();
      void setBankName(String s);
      void setBlz(String accountCredentials);
      void disableConfirm();
      void setPin(String pin);
      void setSavePinChecked(boolean savePIN);
      void showRetryDialog(boolean b, ValueConsumer<Integer> retryCallback);
      void enableConfirm();
      String getPin();
      void showLogonResult(ResultCode pinChange, String userID);
      void setUserId(String accountCredentials);
      boolean isSavePinChecked();
      void showCancelConfirm(ValueConsumer<Integer> integerValueConsumer);
  }

    private final ActivityDelegate<? extends Serializable,?> controller;
    private ImportView view;
    private final BankSetupHelper setupHelper;
    private AddBankHandler accountLoader;
    private BankAccess session;
    private boolean savePin;
    /**
     * Shared with BankDataCallback and RetryCallback through the static accessors. It is null when
     * start got a null list, and then processNext ends the import at once.
     */
    private Iterator<OFImportActivity.ImportData.AccountCredentials> accountIterator;
    private String userId;

    public ImportPresenter(ImportView view, ActivityDelegate<? extends Serializable,?> controller) {
    this.view = view;
    this.controller = controller;
      accountLoader = new AddBankHandler(controller);
    setupHelper = new BankSetupHelper(controller);
  }

    // Accessors used by BankDataCallback and RetryCallback
    public static ImportView getView(ImportPresenter presenter) {
        return presenter.view;
    }

    public static BankAccess getSession(ImportPresenter presenter) {
        return presenter.session;
    }

    public static boolean isSavePin(ImportPresenter presenter) {
        return presenter.savePin;
    }

    public static Iterator<OFImportActivity.ImportData.AccountCredentials> getAccountIterator(ImportPresenter presenter) {
        return presenter.accountIterator;
    }

    /**
     * Moves on without saving the current account, so savePin keeps its value.
     */
    public static void advanceAccount(ImportPresenter presenter) {
        presenter.processNext();
    }

    public static String getUserId(ImportPresenter presenter) {
        return presenter.userId;
    }

    /**
     * Returns the value it stores so a caller can use it directly. It is called once per
     * successful lookup, so session always belongs to the account currently on screen.
     */
    public static BankAccess setSession(ImportPresenter presenter, BankAccess session) {
        presenter.session = session;
        return session;
    }

    public static void retryImport(ImportPresenter presenter, OFImportActivity.ImportData.AccountCredentials account) {
        presenter.importAccount(account);
    }

    public void start(List<OFImportActivity.ImportData.AccountCredentials> accounts, String userID, boolean savePIN) {
        this.userId = userID;
        this.savePin = savePIN;

        accountIterator = accounts != null ? accounts.iterator() : null;

        // The first button bar is created here so that confirmDialog exists before importAccount
        // calls disableConfirm. The text watcher is registered once for the whole import, not per
        // account.
        view.showSkipDialog();
        view.watchPinInput();

        processNext();

    }

    /**
     * Each call takes at most one account. Example: with two accounts, the third call finds
     * hasNext false and reports RESULT_OK.
     */
    private void processNext() {
        if (accountIterator != null && accountIterator.hasNext()) {
            importAccount(accountIterator.next());
        } else {
            view.showLogonResult(ResultCode.RESULT_OK, userId);
        }
    }

    public void confirmCancel() {
        view.showCancelConfirm(new ValueConsumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // Only the positive button ends the import; any other button leaves the current
                // account on screen.
                if (integer.intValue() == DialogInterface.BUTTON_POSITIVE) {
                    view.showLogonResult(ResultCode.RESULT_OK, userId);
                }
            }
        });
    }

    public void onPinEntered() {
        applyPin();
    }

      private void importAccount(final OFImportActivity.ImportData.AccountCredentials account) {
        view.setUserId(account.userId);
        view.disableConfirm();
        // The string from NativeBridge.a(16589) resets the bank name until the lookup fills it. It
        // also fills the PIN field when the login carries no PIN.
        String resetText = NativeBridge.a(16589);
        view.setBankName(resetText);

        // A login with a PIN pre-fills it and turns the save switch on. Setting the text also
        // fires the PIN watcher, so confirm ends up enabled or disabled to match the new content.
        if (StringUtils.isNotEmpty(account.pin)) {
            view.setSavePinChecked(true);
            view.setPin(account.pin);
        } else {
            view.setSavePinChecked(false);
            view.setPin(resetText);
        }

        view.setBlz(account.bankCode);

        // Skip is offered while accounts remain or once savePin is true, either from start or
        // after any account was saved. Example: with three accounts, savePin false and the first
        // two skipped, the first two show skip and the third shows cancel.
        if (savePin || accountIterator.hasNext()) {
            view.showSkipDialog();
        } else {
            view.showAbortDialog();
        }

        // This progress dialog is dismissed by BankDataCallback when the lookup answers, whether
        // it succeeded or failed.
        view.showProgress(R.string.message_lade_bankdaten);

        setupHelper.lookupBankAsync(account.bankCode, account.bankCode, new BankDataCallback(this, account));
    }

    public void onSkip() {
        skipAccount();
    }

    private void skipAccount() {
        processNext();
    }

    /**
     * Reached only from the success callbacks. Setting savePin here makes every later account
     * offer skip instead of cancel.
     */
    private void confirmSavePin() {
        this.savePin = true;
        processNext();
    }

    private void applyPin() {
        String pin = view.getPin();
        boolean savePinChecked = view.isSavePinChecked();

        // session must already have been set by BankDataCallback. The PIN is put on the access
        // before the optional persistent save, so both the logon and the add-bank path can use it.
        this.session.setTransientPIN(pin,null);

        if (savePinChecked) {
            session.saveCurrentPIN();
        }

        // Belbenia accesses need a full logon before they can be saved; other accesses go straight
        // to the add-bank handler.
        if (session.isBelbeniaAccess()) {
            performLogon(pin);
        } else {
            startAccountLoad();
        }
    }

    public void onPinTextChanged(Editable s) {
        if (s.length() > 0) {
            view.enableConfirm();
        } else {
            view.disableConfirm();
        }
    }

    public Boolean onBackPressed() {
        confirmCancel();
        return true;
    }

    private void startAccountLoad() {
      accountLoader.startAddBank(userId, session, this);
    }

    /**
     * A failed save leaves the current account on screen for another attempt; only success
     * advances.
     */
    @Override public void onResult(boolean success) {
      if (success) {
        confirmSavePin();
      }
    }

    /**
     * The no-argument callback comes from BankAddedCallback when the add-bank handler finishes,
     * and it advances unconditionally.
     */
    @Override public void onResult() {
        confirmSavePin();
    }

    private void performLogon(String pin) {
        final LogonController logonController = new LogonController(controller.getHostActivity(), new LogonController.LogonListener() {
            @Override public void onLogonSuccess(ProfileInfo profileInfo) {
                SessionManager.getInstance().setUserAndStart(session.addDummyGroup(controller.getActivity()));
                // The session setup and the account request below run only when start received a
                // non-null user id.
                if (userId != null) {
                    view.showProgress(R.string.import_add_zugang);
                    new PasswordManager(controller.getContext()).initializeDatabase(userId);

                    TanMethod.prefetchTANMethods(controller.getActivity());
                    BusinessTransactionCode.prefetchBusinessTransactions(controller.getActivity());
                    PurposeTextResolver.ensureMappingsLoaded();


                    final BankingSession bankingSession = SessionManager.getInstance().bankState();

                    // A Belbenia access is created on the banking session only if one does not
                    // exist yet.
                    if (session.isBelbeniaAccess() && bankingSession.getBelbeniaAccess() == null) {
                        bankingSession.createBelbeniaAccess(null, controller.getActivity());
                    }

                    session.saveAndPrepareChildren();
                    session.handleSuccessfulLogon();

                    final Caller caller = ServiceProvider.getInstance().createIssuerRequest(null);

                    // Progress is hidden before queuing because the request shows its own progress
                    // text. SaveAccountTask reports back through onResult(boolean), which
                    // continues with the next account on success.
                    view.hideProgress();
                    controller.enqueueRequest(caller, null, new SaveAccountTask(controller, ImportPresenter.this),
                            controller.getString(R.string.progress_get_accounts), true, true);
                }
            }

            @Override public void onLogonFailed() {
            }
        });

        logonController.logon(session);
    }

}
