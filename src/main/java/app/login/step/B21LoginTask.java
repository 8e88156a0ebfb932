/*
 * Finishes an online banking login once the login request returns. On success it stores the
 * returned bank on the shared bank access and prepares its menu. Menu preparation posts
 * completeLogin to the UI thread, which sets the logon parameters, starts the bank info download,
 * notifies the data listener and the callback, and routes to follow-up screens. A nested task then
 * fetches the application settings, saves them and notifies the same listener again with the
 * stored menu. On a failed login, or a success with neither a started session nor an override URL,
 * it only hides the loader; a failure also reports false.
 */
package app.login.step;

import android.app.Activity;
import android.content.res.TypedArray;

import de.belbenia.smartphone.android.banking.frontend.common.OnBoardingFlowRouter;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKANavigator;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.push.PushRegistrar;
import de.belbenia.smartphone.android.banking.frontend.user.FeatureMenuEntry;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.ItemList;
import de.belbenia.smartphone.android.banking.model.MenuNode;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.banking.order.OnlineBankingSession;
import app.banking.order.SettingsResponse;
import app.banking.request.B21LoginRequest;
import app.bank.setup.PendingActionRouter;
import app.creditcard.alert.CreditCardAlertModule;
import app.creditcard.alert.CreditCardAlertPreferences;
import app.dialog.task.BankingTask;
import app.dialog.task.ScreenActions;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.log.AppLogFacade;
import h.a.a.a.i.b.session.ScanFlow;
import app.session.AppSettings;
import app.session.BankInfo;
import app.session.SessionManager;
import app.verify.ValueConsumer;
import app.strings.NativeBridge;

import java.io.Serializable;

/**
 * The B 21 Login Task class handles the operations in the Online Banking.
 */
public class B21LoginTask extends BankingTask<B21LoginRequest, OnlineBankingSession, Void> {

    /**
     * Bank access being logged in; it receives the returned bank, the menu, the alert count and
     * the menu-evaluated flag.
     */
    private BankAccess bank;
    /**
     * May be null, in which case it is skipped; completeLogin passes it true after its UI updates
     * and onFailureHook passes it false.
     */
    private final ValueConsumer<Boolean> loginCallback;
    /**
     * Shared session singleton: it is read for the session state and the override URL, and it
     * takes the sync-pending flag.
     */
    private SessionManager bankSettings;

    public B21LoginTask(ScreenDelegate<? extends Serializable, ?> fragment, BankAccess bank,
                        ScreenActions screenActions, ValueConsumer<Boolean> loginCallback) {
        super(fragment, false, true, screenActions);
        this.bank = bank;
        this.loginCallback = loginCallback;
        this.bankSettings = SessionManager.getInstance();
    }

    /**
     * Stores the count of new credit card alert entries on the bank only when the alert feature is
     * enabled and the user's alert preference is on; otherwise the stored count stays as it was.
     */
    private void checkCreditCardAlerts()
    {
        if (FeatureMenuEntry.KREDITKARTENALERTS.isEnabled(getActivity()) && new CreditCardAlertPreferences(getActivity()).isEnabled()) {
            CreditCardAlertModule module = new CreditCardAlertModule(bank.getIdentifikation());

            KKANavigator navi = new KKANavigator(module);
            int newAlertCount = navi.getAlertCount(getActivity());
            bank.setAnzahlNeuerKreditkartenUmsaetze(newAlertCount);
        }
    }

    /**
     * Adds the scan item unless the bank code is blacklisted, stores the menu on the bank, starts
     * the side tasks that depend on the menu or on features, and hands off to completeLogin.
     */
    private void processMenu(final OnlineBankingSession session) {
        ItemList menu = session.getMenu();
        if (!this.isBlacklisted(this.bank)) {
            MenuNode scan2bankItem = new MenuNode(NativeBridge.a(411), NativeBridge.a(412), null, null, false);
            // The item is added before setMenuDefinition, so the menu stored on the bank already
            // contains it.
            menu.getItems().add(scan2bankItem);
            // Only banks that received the scan item set this flag; for blacklisted banks the flag
            // keeps its previous value.
            this.bankSettings.setSyncPending(ScanFlow.isSessionValid());
        }

        bank.setMenuDefinition(menu);
        boolean hasGeldboteItem = false;
        for (MenuNode menuItem : bank.getMenuDefinition().getItems()) {
            // An item matches when its id ends with the suffix resource; with suffix "_gb", the id
            // "menu_gb" matches and the loop stops at that first hit.
            if (menuItem.getMenuItemId().endsWith(getHost().getActivityResources().getString(R.string.geldboteid_suffix))) {
                hasGeldboteItem = true;
                break;
            }
        }

        if (hasGeldboteItem) {
            GeldboteStore.getInstance().loadAccounts(getHost().getContext(), true);
        }

        if (FeatureMenuEntry.KREDITKARTENALERTS.isEnabled(getHost().getContext())) {
            PushRegistrar pushRegistrar = new PushRegistrar();
            pushRegistrar.sendWithB21Consent(getHost().getContext());
        }

        checkCreditCardAlerts();

        // completeLogin changes the loader and the home screen and opens screens, so it is posted
        // to the UI thread; it can therefore run after getSettings has already queued its request.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                completeLogin(session);
            }
        });
    }

    /**
     * Reports false to the callback and hides the loader before the base class handles the
     * failure.
     */
    @Override
    public void onFailureHook(Request<B21LoginRequest, Void> request, OnlineBankingSession response) {
        if (loginCallback != null) {
            loginCallback.accept(false);
        }

        MainActivity.setLoaderVisible(false);
        super.onFailureHook(request, response);
    }

    /**
     * Handles the settings reply. It applies the settings to the activity, then on the UI thread
     * saves them, applies the most recent bank when there is one and refreshes home. If a listener
     * is set, it marks the menu evaluated and passes the menu stored on the bank.
     */
    private final class ApplicationSettingsTask extends BankingTask<Void, SettingsResponse, Void> {

        private ApplicationSettingsTask(ScreenDelegate<?, ?> fragment) {
            super(fragment, false, false, null);
        }

        @Override
        public void onSuccessHook(Request<Void, Void> request, SettingsResponse response) {
            Activity activity = getHost().getActivity();
            response.handleSettings(activity);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppSettings appSettings = bankSettings.bankState().getApplicationSettings(getHost().getContext());
                    BankInfo defaultBank = appSettings.findMostRecentBank();

                    appSettings.saveInstance(getHost().getContext());
                    if (defaultBank != null){
                        MainActivity.applyBankInfo(defaultBank);
                    }
                    MainActivity.refreshHomeOnUi(true);
                    BankAccess.Bank21DataListener listener = bank.getBank21DataListener();
                    if (listener != null) {
                        bank.setMenuEvaluated(true);
                        listener.anmeldungB21Completed(bank.getMenuDefinition());
                    }
                }
            });
        }
    }

    // Called when the login request succeeded
    @Override
    public void onSuccessHook(Request<B21LoginRequest, Void> request, OnlineBankingSession response) {
        // The login counts only when a session has started or an override URL is set; otherwise
        // the session is ended and neither the callback nor the listener is told.
        if (this.bankSettings.isSessionStarted() || this.bankSettings.getOverrideUrl() != null) {
            response.getBank().getAvailablePBFunctions();

            // Copies the bank code from the access onto the returned bank before that bank becomes
            // the current one.
            response.getBank().setBankCode(bank.getBankCode());

            bank.setCurrentBank(response.getBank());

            // Runs before getSettings, so the menu the settings task later reads from the bank is
            // already stored.
            processMenu(response);

            // requests the application settings from the backend
            getSettings(getHost());
        } else {
            MainActivity.setLoaderVisible(false);
            this.bankSettings.endSession(getHost().getContext(), true, false);
        }
    }

    /**
     * The settings task notifies the same listener again once the settings arrive, so one login
     * can reach the listener twice.
     */
    private void completeLogin(final OnlineBankingSession response) {
        configureRzbk(response.getBank());
        BankAccess.Bank21DataListener listener = bank.getBank21DataListener();
        if (listener != null) {
            bank.setMenuEvaluated(true);
            listener.anmeldungB21Completed(response.getMenu());
        }

        MainActivity.setLoaderVisible(false);
        MainActivity.refreshHomeOnUi(true);
        if (loginCallback != null) {
            loginCallback.accept(true);
        }
        new OnBoardingFlowRouter(getHost().getContext()).showAgbIfNeeded(getHost(), true);
        PendingActionRouter.openPendingScreen(getActivity());
    }
    /**
     * Loads the settings from the bank's base URL and queues the request on the given screen, with
     * ApplicationSettingsTask handling the reply.
     */
    private void getSettings(ScreenDelegate<?,?> fragment) {
        Caller<Void, SettingsResponse, Void> settingsRequest = ServiceProvider.getInstance().loadSettings(bank.getBaseURL());
        ApplicationSettingsTask task = new ApplicationSettingsTask(fragment);
        fragment.enqueueRequest(settingsRequest, null, null, task);
    }


    /**
     * Sets the raw rzbk text as logon parameters on the returned bank and starts an asynchronous
     * bank info download keyed by its first value; each missing prerequisite is logged and ends
     * the method.
     */
    private void configureRzbk(de.belbenia.smartphone.android.banking.model.BankInfo bankData)
    {
        if (bank == null) {
            AppLogFacade.logError(NativeBridge.a(408), NativeBridge.a(409));
            return;
        }
        if (this.bank.getRzbkInfo() == null) {
            AppLogFacade.logError(NativeBridge.a(408), NativeBridge.a(410));
            return;
        }
        bankData.setLogonParams(this.bank.getRzbkInfo().getRawText());

        BankInfoLoader bankInfoLoader = new BankInfoLoader(this.bank.getRzbkInfo().getFirstValue(), getHost().getContext());
        bankInfoLoader.fetchBankInfo();

    }

    /**
     * Compares the bank code with each entry of the string-array resource; the array is recycled
     * on both the match and the no-match path, because a TypedArray must be released after use.
     */
    private boolean isBlacklisted(BankAccess bankAccess) {
        TypedArray array = getHost().getActivityResources().obtainTypedArray(R.array.scan2bank_b21_blzliste_blacklist);
        for (int i = 0; i < array.length(); i++) {
            if (bankAccess.getBankCode().equals(array.getString(i))) {
                array.recycle();
                return true;
            }
        }
        array.recycle();
        return false;
    }
}
