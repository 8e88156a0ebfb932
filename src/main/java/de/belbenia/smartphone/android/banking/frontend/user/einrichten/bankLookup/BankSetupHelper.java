package de.belbenia.smartphone.android.banking.frontend.user.einrichten.bankLookup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.user.einrichten.ZugangFormModel;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankAccessInfo;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.sparda.banking.privat.R;

import app.banking.order.BankMasterData;
import app.bank.setup.BankConnectionChecker;
import app.net.ConnectionOpener;
import app.session.SessionManager;
import app.verify.ValueConsumer;

/**
 * Decides whether a bank code is set up through the Belbenia access or through the loaded bank
 * master data, and builds the form model for either outcome or for an error.
 */
public class BankSetupHelper {

    /**
     * Default wiring; the second constructor takes every collaborator explicitly.
     */
    public BankSetupHelper(ActivityDelegate<?, ?> activity) {
        this(activity, new BankConnectionChecker(), new BankLoader(activity),
                SessionManager.getInstance().bankState(), BankingFacade.getInstance());
    }

    private ActivityDelegate<?, ?> activity;
    private BankConnectionChecker bankLookup;
    private BankLoader bankLoader;
    private BankingSession accounts;
    private BankingFacade facade;

    public BankSetupHelper(ActivityDelegate<?, ?> activity,
                    BankConnectionChecker bankLookup, BankLoader bankLoader,
                    BankingSession accounts,
                    BankingFacade facade) {
        this.activity = activity;
        this.bankLookup = bankLookup;
        this.bankLoader = bankLoader;
        this.accounts = accounts;
        this.facade = facade;
    }

    /**
     * Lookup the bank information in the background. The passed completion handler is called
     * with the resulting data on the UI thread.
     */
    public void lookupBankAsync(final String bankCode, final String accessData, final ValueConsumer<ZugangFormModel> completionHandleConsumer) {
        // The lookup blocks on network work and on BankLoader.executeBlocking, so it runs off the
        // caller's thread. Each call starts its own thread, so concurrent lookups are not
        // serialised and each handler gets only its own result.
        new Thread() {
            @Override
            public void run() {
                final ZugangFormModel result = runLookup(BankSetupHelper.this, bankCode, accessData);
                // Posting to the main looper runs the consumer on the UI thread, whichever thread
                // called lookupBankAsync.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandleConsumer.accept(result);
                    }
                });

            }
        }.start();
    }

    /**
     * Runs the whole lookup synchronously on the calling thread.
     */
    public static ZugangFormModel runLookup(BankSetupHelper task, String bankCode, String accessData) {
        return task.resolveBank(bankCode, accessData);
    }

    /**
     * The checks run in a fixed order. Offline returns an error-only model before bankLookup or
     * the loader is touched; the Belbenia path comes before loading master data.
     */
    private ZugangFormModel resolveBank(String bankCode, String accessData) {
        // Make sure we have a network connection
        if (!ConnectionOpener.isOnline(getContext())) {
            ZugangFormModel model = new ZugangFormModel(getText(R.string.err_add_access_no_connection));
            return model;
        }

        // Belbenia login possible?
        if (isBankSetupNeeded(bankCode)) {
            return setupKnownBank(bankCode);
        }

        // Otherwise load the bank's data
        return loadBankResult(bankCode, accessData);
    }

    /**
     * True only if the bank is available for Belbenia and either no accounts exist yet, or none has
     * a Belbenia access while Belbenia is reachable. Example: accounts present, no Belbenia access,
     * unreachable gives false, so loadBankResult runs. All four queries run on every call.
     */
    private boolean isBankSetupNeeded(String bankCode) {
        boolean belbeniaAvailable = bankLookup.isBankAvailable(bankCode);
        boolean accountsSetUp = accounts.hasAccounts();
        boolean belbeniaReachable = facade.isBelbeniaReachable();
        BankAccess access = accounts.getBelbeniaAccess();
        boolean belbeniaAccessExists = (access != null);
        return  belbeniaAvailable &&
                (!accountsSetUp || (!belbeniaAccessExists && belbeniaReachable));
    }

    /**
     * Builds the form model for a bank that is set up with the Belbenia access.
     */
    private ZugangFormModel setupKnownBank(String bankCode) {
        String bankName = bankLookup.resolveBankName(activity, bankCode, getText(R.string.settings_bank_title));
        ZugangFormModel model = new ZugangFormModel(bankName, null, getText(R.string.logon_vrnetkey));
        model.setBelbeniaAccess(true);
        model.setBankCode(bankCode);
        return model;
    }

    private ZugangFormModel loadBankResult(String bankCode, String accessData) {
        ZugangFormModel model = new ZugangFormModel();

        // Try to load info about the selected bank
        BankMasterData bank = bankLoader.loadBank(bankCode);

        // A null accessData takes the else branch. In this branch HBCI is not checked and no error
        // is set, so an unknown bank yields a model with only the bank code.
        if (accessData != null && accessData.equals(bankCode)) {
            model.setBankCode(bankCode);
            if (bank != null && bank.getFirstZugang() != null) {
                bank.saveAsFinBank(getContext());
                model.setFinBank(bank.getFirstZugang());
            }
        } else {
            BankAccessInfo zugang = null;

            // Check if we loaded some information
            if (bank != null && bank.getFirstZugang() != null) {
                zugang = bank.getFirstZugang();
                bank.saveAsFinBank(getContext());
            }

            // Both error cases leave the bank code unset. A bank without HBCI has already been
            // saved as FIN bank above.
            if (zugang == null) {
                model.setErrorMessage(getText(R.string.wizard_page_bank_code_unknown, bankCode));
            } else if (!zugang.hasHBCI()) {
                model.setErrorMessage(getText(R.string.wizard_page_bank_code_unsupported, zugang.getBankName()));
            } else {
                model.setInfoCleared(true);
                model.setBankCode(bankCode);
                model.setBelbeniaAccess(false);
                model.setFinBank(zugang);
            }
        }
        return model;
    }

    /**
     * Formats through the activity's context; also used from the lookup thread.
     */
    private String getText(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    private Context getContext() {
        return activity.getContext();
    }

}
