/*
 * Runs a bank login from PIN entry to a loaded session and reports the result to a LogonListener.
 * logonWithCancel opens a session and a new BankingService, then ensurePin asks for a PIN if
 * needed, and ActivationFlow supplies a DeviceBinding for loginWithPin. The login response leads
 * to one of three paths: a first-PIN change in PinAendernActivity, a TAN challenge shown in
 * TANInputActivity, or loadSessionData directly. Child activity results come back through
 * onActivityResult, which requires the controller to be registered with the presenter first. The
 * fields selectedUser, service, dialogs and progressDialog are set along this chain, so
 * logonWithCancel must run before any other step. Network failures at every stage go to
 * dismissProgressFor, which ends the session.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.model.catalog.CatalogRegistry;
import app.task.request.CodedResponse;
import app.task.request.ResponseMessage;
import app.task.request.StatusResponse;
import app.dialog.task.ErrorMessages;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.log.CategorizedTexts;
import app.log.FormatUtils;
import h.a.a.a.j.callback.ApiCallback;
import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ErrorListener;
import h.a.a.a.j.callback.SuccessListener;
import h.a.a.a.i.b.session.ScanFlow;
import app.main.BankingApplication;
import app.banking.request.EnumIdsRequest;
import app.banking.request.LoginRequest;
import app.banking.request.TanProcedure;
import app.banking.order.EnumsResponse;
import app.banking.order.LoginState;
import app.banking.order.OrderReservation;
import app.banking.order.ProfileInfo;
import app.banking.order.SettingsResponse;
import app.creditcard.alert.CreditCardAlertModule;
import app.creditcard.alert.CreditCardAlertPreferences;
import app.guard.Guard;
import app.guard.GuardFactory;
import app.session2.AppState;
import app.session2.PromonSession;
import app.session.AppSettings;
import app.session.NetworkHelper;
import app.session.SessionManager;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api2.KKANavigator;
import de.belbenia.smartphone.android.banking.frontend.promon.session.activation.ActivationFlow;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.GeldboteStore;
import de.belbenia.smartphone.android.banking.frontend.push.PushRegistrar;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.PinAendernActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.BankInfo;
import de.belbenia.smartphone.android.banking.model.BankingSession;
import de.belbenia.smartphone.android.banking.model.DeviceBinding;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.model.UserAccount;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityResultHandler;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;

import de.sparda.banking.privat.R;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import retrofit2.Call;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * LogonController runs the complete login process.
 *
 * <p>
 * If no PIN is known, the user is asked for it. The user id and the PIN
 * are then submitted to the bank server.
 * </p>
 * <p>
 * If the server requires a second factor, a TAN method is chosen and the
 * user enters the TAN.
 * </p>
 * <p>
 * Afterwards the session data of the user is loaded and the profile
 * details are handed to the listener.
 * </p>
 */
public final class LogonController implements ActivityResultHandler {

    /**
     * LogonListener is used to notify the observers whether the logon procedure completed successfully or not.
     */
    public interface LogonListener {

        /**
         * the user logged in successfully.
         * @param logonState profile data of the logged-in user
         */
        void onLogonSuccess(ProfileInfo logonState);

        /**
         * no user logged in.
         */
        void onLogonFailed();
    }

    /**
     * CancelListener is used to notify observers about interruption with the login process.
     */
    public interface CancelListener {

        /**
         * listeners when login got cancelled.
         */
        void onCancel();
    }

    /**
     * Hosts the progress and selection dialogs, starts the PIN-change and TAN activities, and owns
     * the presenter that onActivityResult registers with.
     */
    private final BaseActivity<?, ?> activity;

    /**
     * Gets the final outcome: onLogonSuccess with the profile after the session data loads, or
     * onLogonFailed on server, TAN or selection failures.
     */
    private final LogonListener listener;
    /**
     * SessionManager singleton captured at construction; it holds bank state, flags and the
     * session that dismissProgressFor ends on errors.
     */
    private final SessionManager configManager;


    /**
     * BankingService calls the server and processes incoming information.
     */
    private BankingService service;
    /**
     * Account passed to logonWithCancel; onActivityResult and dismissProgressFor read it later,
     * because the asynchronous callbacks only reach it through this field.
     */
    private BankAccess selectedUser;
    /**
     * TAN method chosen so far, either from the loaded setting or from a selection dialog; it is
     * passed back into loginWithPin after a first-PIN change.
     */
    private AuthMode selectedTanMethod;
    /**
     * Called only when the PIN dialog returns a null or blank PIN; it may be null, as logon
     * passes.
     */
    private CancelListener cancelListener;

    /**
     * Rebuilt from each successful login response, so it is null until loginWithPin succeeds;
     * showFirstPinDialog, handleTanMethodChoice and applyLogonData all depend on it.
     */
    private AuthModeSelector dialogs;

    /**
     * Created by showProgress at the start of logonWithCancel; dismissProgress and loadSessionData
     * assume it already exists.
     */
    private ProgressDialog progressDialog;

    /**
     * public constructor.
     *
     * @param activity related application context.
     * @param listener LogonListener object which used to notify observers.
     */
    public LogonController(
        final BaseActivity<?, ?> activity, final LogonListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
        // Only stores references; nothing starts until logon or logonWithCancel is called.
        this.configManager = SessionManager.getInstance();
    }

    /**
     * starts the login process.
     *
     * @param account BankAccess object that is used to start logon process
     */
    public void logon(final BankAccess account) {
        // Passes no cancel listener, so a cancelled PIN entry only dismisses the progress dialog
        // and neither listener hears about it.
        this.logonWithCancel(account, null);
    }

    /**
     * start the process.
     *
     * @param account  BankAccess object that is used to start process
     * @param cancelL listener notified when the PIN entry is cancelled, may be null.
     */
    public void logonWithCancel(
        final BankAccess account, final CancelListener cancelL) {
        this.cancelListener = cancelL;
        this.selectedUser = account;

        // The base URL comes from the config plugin, keyed by the account's bank code, and the
        // session is started with it before the service is built.
        ConfigPlugin configPlugin = ConfigLoader.loadPlugin(activity, false);
        String baseUrl =
            configPlugin.getString(selectedUser.getBankCode());
        final SessionManager store = SessionManager.getInstance();
        store.startSession(baseUrl, pssssqh.n_2.a(20329));

        final NetworkHelper netHelper = new NetworkHelper();
        // Each logon gets a new service instance, so callbacks of an earlier logon keep using
        // their own.
        this.service = BankingService.FACTORY.create(netHelper);
        // Showing dialogs touches views, which Android only allows on the UI thread.
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LogonController.this.showProgress(activity);
                // The continuation runs only once a PIN is known; it starts the activation flow
                // and logs in with the resulting binding and no TAN method, so loginWithPin falls
                // back to the stored method.
                LogonController.this.ensurePin(account, new Function0<Unit>() {

                    @Override
                    public Unit invoke() {
                        new ActivationFlow(activity, PromonSession.getCurrent(), selectedUser)
                            .start(new ActivationFlow.ActivationCallback() {

                                @Override
                                public void onResult(DeviceBinding binding) {
                                    loginWithPin(account, binding, null);
                                }
                            });
                        return Unit.INSTANCE;
                    }

                });
            }

        });
    }

    /**
     * Not cancelable by back press or outside touch, so it stays up until a success or failure
     * path calls dismissProgress.
     */
    private void showProgress(final AppCompatActivity activity) {
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(activity.getString(R.string.progress_logon));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    private void dismissProgress() {
        // Skips the dismiss while the activity is finishing or destroyed, because its window may
        // already be gone.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Builds the PIN prompt showing bank name and user id; the listener decides between cancelling
     * and continuing with onSuccess.
     */
    private PINCheckDialog getPinCheckDialog(final BankAccess account, final Function0<Unit> onSuccess) {
        PINCheckDialog dlg = new PINCheckDialog(
            activity, account.getBankName(), account.getUserID(),
            new PINCheckDialog.PinResultListener() {
                @Override
                public void onResult(String pin, boolean savePin) {
                    // A null, empty or whitespace-only PIN such as "  " counts as a cancel:
                    // progress is dismissed, the optional cancel listener is told and onSuccess
                    // never runs.
                    boolean pinEmpty = pin == null || StringsKt.isBlank(pin);
                    if (pinEmpty) {
                        LogonController.this.dismissProgress();
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                        return;
                    }
                    // When the user chose to keep the PIN, setTransientPIN gets the activity as
                    // context; otherwise it gets null.
                    if (savePin) {
                        account.setTransientPIN(pin, activity);
                    } else {
                        account.setTransientPIN(pin, null);
                    }
                    onSuccess.invoke();
                }
            });
        return dlg;
    }

    /**
     * Only a null PIN triggers the dialog; any non-null stored PIN, even an empty one, skips
     * straight to onSuccess.
     */
    void ensurePin(final BankAccess account, final Function0<Unit> onSuccess) {
        if (account.getUsedPIN() == null) {
            getPinCheckDialog(account, onSuccess).show();
        } else {
            onSuccess.invoke();
        }
    }

    /**
     * First called with a device binding and no auth mode; after a first-PIN change it is called
     * again with a null binding and the chosen auth mode.
     */
    private void loginWithPin(
        final BankAccess account, final DeviceBinding binding,
        final AuthMode authMode) {

        String userID = account.getUserID();
        String usedPIN = account.getUsedPIN();
        LoginRequest loginRequest = new LoginRequest(userID, usedPIN, binding);
        Call<LoginState> loginCall = this.service.confirm2fa(loginRequest);

        // define how to process successful login and incoming information.
        SuccessListener<LoginState> loginCallback = new SuccessListener<LoginState>() {

            @Override
            public void onSuccess(final LoginState state) {

                // Records whether the server accepted the device binding as the session manager's
                // reset flag.
                configManager.setResetFlag(state.isGeraetebindungAkzeptiert());

                BankingSession bankState = configManager.bankState();
                // The logon time from the server is stored in the bank state; a ParseException is
                // rethrown unchecked from inside the success callback.
                try {
                    bankState.setLogonTimeStamp(
                        FormatUtils.parseDateTime(state.getAnmeldeZeitpunkt()));
                } catch (java.text.ParseException e) {
                    // An unreadable logon time stops the login like any other parse failure.
                    throw new IllegalStateException(e);
                }

                // Offers exactly the TAN methods the server listed in this response.
                dialogs = new AuthModeSelector(activity);
                dialogs.setAuthModes(state.getTanVerfahren());
                // An explicit authMode, as passed after a first-PIN change, wins over the method
                // loaded from the bank state, which may itself be null.
                selectedTanMethod = authMode != null ? authMode : dialogs
                    .loadAuthMode(activity, configManager.bankState());

                ResponseMessage[] messages = state.getMessages();

                /*
                 * Check whether user is logging in for the first time.
                 * Display PIN change dialog box.
                 */
                relayMessages(messages);
                // Server messages are shown first; then the first-PIN change takes priority over a
                // required second factor, and only when neither applies does session loading
                // start.
                if (isFirstPinRequired(messages)) {
                    showFirstPinDialog();
                } else if (state.is2FANotwendig()) {
                    handleTanMethodChoice(selectedTanMethod, state.isMTanAvailable());
                } else {
                    loadSessionData(account, selectedTanMethod);
                }
            }
        };

        // Any login failure ends the session and shows the error through dismissProgressFor.
        Function2<Call<?>, ApiError, Unit> attempLogin =
            new Function2<Call<?>, ApiError, Unit>() {

                @Override
                public Unit invoke(final Call<?> p1, final ApiError p2) {
                    dismissProgressFor(p1, p2);
                    return Unit.INSTANCE;
                }

            };

        // Runs the request asynchronously; ApiCallback sends the parsed result to loginCallback
        // and failures to the ResponseCallback wrapping attempLogin.
        loginCall.enqueue(new ApiCallback<>(loginCallback, new ResponseCallback(attempLogin)));
    }

    /**
     * The PIN change needs a TAN method, so the user must pick one; the selected mode then drives
     * PinAendernActivity.
     */
    private void showFirstPinDialog() {
        String councilMsg = this.activity.getString(
            R.string.logon_message_many_authmodes);
        String errorMsg = this.activity.getString(
            R.string.pinAendern_erstpin_tanverfahren_nicht_unterstuezt);


        class PinAuthModeCallback implements Function1<AuthMode, Unit> {

            @Override
            public Unit invoke(AuthMode authMode) {
                // A null choice means no usable method was picked, which ends the login as failed.
                if (authMode != null) {
                    selectedTanMethod = authMode;
                    // Registration has to happen before the activity starts so that
                    // FIRST_PIN_REQUEST_CODE reaches onActivityResult, which removes it again.
                    activity.getPresenter().addResultListener(LogonController.this);
                    Intent intent = new Intent(activity, PinAendernActivity.class);
                    PinAendernActivity.PinChangeArgs args = new PinAendernActivity.PinChangeArgs(authMode, true);
                    // PinChangeArgs carries the method and a true flag marking this as the
                    // first-PIN case.
                    intent.putExtra(pssssqh.n_2.a(4585), args);
                    activity.startActivityForResult(intent, RequestCode.FIRST_PIN_REQUEST_CODE.getCode());
                } else {
                    LogonController.this.dismissProgress();
                    LogonController.this.listener.onLogonFailed();
                }
                return Unit.INSTANCE;

            }
        }
        this.dialogs.selectAuthModeWithMessage(
            councilMsg,
            errorMsg,
            false,
            false,
            new PinAuthModeCallback());
    }

    /**
     * Groups the response messages by category and shows the text of one category in an alert; an
     * empty array or an empty text shows nothing, and the login continues either way.
     */
    private void relayMessages(final ResponseMessage[] messages) {
        if (messages.length != 0) {
            final CategorizedTexts texts = new CategorizedTexts(
                pssssqh.n_2.a(20318));
            texts.groupByCategory(messages);
            final String text = texts.getCategoryText(pssssqh.n_2.a(20318));
            final boolean hasText = text != null && text.length() > 0;

            if (hasText) {
                this.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity,
                            R.style.Theme_Default_AlertDialog)
                            .setTitle(R.string.hinweis_title)
                            .setMessage(text)
                            .setPositiveButton(R.string.ok, null).show();
                    }
                });
            }
        }
    }

    /**
     * Only the first message counts; its text is compared against a fixed marker. equals is called
     * on the constant, so a null text gives false rather than an exception.
     */
    private boolean isFirstPinRequired(final ResponseMessage[] messages) {
        if (messages.length == 0) {
            return false;
        }
        final String message = messages[0].getText();
        final boolean num = pssssqh.n_2.a(20320).equals(message);

        return num;

    }

    /**
     * Fire-and-forget: on success the settings are applied and the home screen refreshed on the UI
     * thread, while a failure leaves the login unaffected.
     */
    private void loadSettings() {
        this.service.fetchBankSettingsExtended()
            .enqueue(
                new ApiCallback<>(
                    new SuccessListener<SettingsResponse>() {
                        @Override
                        public void onSuccess(final SettingsResponse settings) {
                            settings.handleSettings(activity);

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.refreshHomeOnUi(true);
                                }
                            });
                        }
                    },
                    new ErrorListener<SettingsResponse>() {
                        @Override
                        public void onError(Call<SettingsResponse> call, ApiError error) {
                            // errors are ignored here
                        }
                    }
                )
            );
    }

    /**
     * Adds every configuration key id to the request's enum ids, fetches those catalogs and
     * registers each one, then calls resumeCallback.
     */
    private void loadEnums(final Function0<Unit> resumeCallback) {
        EnumIdsRequest enumIdsRequest = new EnumIdsRequest();
        List<String> ids = enumIdsRequest.getEnumIds();
        ids.addAll(BankingUtils.ConfigKey.getAllIds());

        Call<EnumsResponse> enumsService = this.service.listEnums(enumIdsRequest);
        SuccessListener<EnumsResponse> enumsCallback = new SuccessListener<EnumsResponse>() {
            @Override
            public void onSuccess(EnumsResponse data) {
                Map<String, List<CodedResponse.CodeValue>> allEnums = data.getNormalEnums();
                if (allEnums != null) {
                    Set<String> keySet = allEnums.keySet();
                    if (keySet != null) {
                        for (String catalogId : keySet) {
                            // A key with a null list is still registered, with a null array.
                            List<CodedResponse.CodeValue> catalogList = allEnums.get(catalogId);

                            try {
                                final CatalogRegistry manager = configManager.bankState().getEnumManager();
                                CodedResponse.CodeValue[] catalogData = null;
                                if (catalogList != null) {
                                    catalogData =
                                        catalogList
                                            .toArray(new CodedResponse.CodeValue[0]);
                                }

                                manager.registerCatalog(catalogId, catalogData);
                            } catch (IllegalArgumentException ex) {
                                AppLogFacade.logWarning(
                                    LogonController.this.getClass().getName(),
                                    pssssqh.n_2.a(663) + ex.getMessage());
                            }
                        }
                    }
                }

                // Runs after the loop, including when the response map is null, so the login chain
                // always continues on a successful response.
                resumeCallback.invoke();
            }
        };

        // A failed enum fetch ends the session and the login like the other request failures.
        Function2<Call<?>, ApiError, Unit> parseErrorHandler = new Function2<Call<?>, ApiError, Unit>() {

            @Override
            public Unit invoke(final Call<?> p1, final ApiError p2) {
                dismissProgressFor(p1, p2);
                return Unit.INSTANCE;
            }

        };
        enumsService.enqueue(new ApiCallback<>(
            enumsCallback, new ResponseCallback(parseErrorHandler)));
    }


    /**
     * Handles a choice from the TAN selection dialog: null means the dialog ended without a method
     * and the login fails; otherwise the challenge is requested.
     */
    private void applyTanMethod(final AuthMode tanMethod) {
        if (tanMethod == null) {
            this.dismissProgress();
            this.listener.onLogonFailed();
        } else {
            this.selectedTanMethod = tanMethod;
            requestTanChallenge(tanMethod);
        }
    }


    /**
     * check user have access to Geldbote activity or not.
     *
     * @param bank bank data of the logged-in user.
     */
    private boolean isGeldboteActive(final BankInfo bank) {
        // True only when function id 5007 is in the bank's available functions and the current
        // PromonSession is ACTIVE.
        return BankInfo.isPBFunctionAvailable(5007,
            bank.getAvailablePBFunctions()) && AppState.ACTIVE == PromonSession.getCurrent().getState();
    }

    /**
     * When function 5007 is available, the pending flag is set from mobile-code availability and
     * accounts load with resumeUi as a completion runnable; otherwise resumeUi is invoked
     * directly.
     */
    private void checkGeldbote(final BankInfo bank, final Function0<Unit> resumeUi) {
        if (BankInfo.isPBFunctionAvailable(5007, bank.getAvailablePBFunctions())) {
            final GeldboteStore store = GeldboteStore.getInstance();
            final BankingSession sessionData = this.configManager.bankState();
            store.setPendingFlag(sessionData.isMobileCodeAvailable());

            final Runnable r = resumeUi != null ? new ActionRunnable(resumeUi) : null;
            GeldboteStore.getInstance().loadAccountsWithCallback(this.activity, false, r);
        } else {
            resumeUi.invoke();
        }
    }

    /**
     * Hands the bank code and the configured prefix list to a new Guard from GuardFactory.
     */
    private void applyCardPrefixes(final BankInfo bank) {
        final Guard guard = GuardFactory.create(this.activity);

        String bankCode = bank.getBankCode();
        final String[] plusLines = this.activity.getResources()
            .getStringArray(R.array.bank_card_plus_test_BLZ_prefixes);
        guard.checkInput(bankCode, plusLines);
    }

    /**
     * Copies the profile into the session: flags, TAN methods, logon parameters, permissions and
     * menu, the bank logo in the background, the user ids, and finally starts the session.
     */
    private void applyLogonData(final ProfileInfo profileData, final BankAccess entry) {
        final UserAccount user = profileData.getPerson();
        final BankInfo bank = profileData.getBank();

        configManager.setAccountsLoaded(profileData.isMobileCodeVerfuegbar());
        // The auth modes are read from dialogs, which was filled from the login response.
        configManager.setAccounts(dialogs.getAuthModes(true).toArray(new AuthMode[0]));

        String bankCode = entry.getBankCode();
        bank.setBankCode(bankCode);
        // The logon parameter string is the rzbk and rzid of the bank identification, each joined
        // with a fixed prefix or separator.
        String loginParam = pssssqh.n_2.a(20309)
            + profileData.getBank().getIdentifikation().getRzbk()
            + pssssqh.n_2.a(20311)
            + profileData.getBank().getIdentifikation().getRzid();
        bank.setLogonParams(loginParam);

        bank.handlePersonPermissions(user);
        bank.handleMenuItems(profileData.getMenu(), activity);
        // Kotlin thread(start = true, isDaemon = false, no class loader, no name, priority -1 for
        // the default) keeps logo loading and saving the settings off the caller's thread.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                bank.loadLogoBitmap(activity);
                Context ctx = activity.getContext();
                // Without a context, or when there are no stored settings or no recent bank, the
                // logo is loaded but not stored.
                if (ctx != null) {
                    SessionManager bankingManager = SessionManager.getInstance();
                    AppSettings settings = bankingManager.bankState().getApplicationSettings(ctx);
                    if (settings != null) {
                        // The most recent stored bank gets the logo; the UI refresh is posted to
                        // the main thread, then the settings are saved.
                        final app.session.BankInfo bankInfo = settings.findMostRecentBank();
                        if (bankInfo != null) {
                            bankInfo.setBanklogo(bank.getBankLogoBitmap());

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.refreshBankLogo(bankInfo);
                                }
                            });

                            settings.saveInstance(ctx);
                        }
                    }
                }

                return Unit.INSTANCE;
            }
        });


        // the login id of the account becomes the VR-NetKey of the person
        user.setVRNetKey(entry.getUserID());
        // The server's Benutzerkennung is copied back onto the account entry, which
        // loadSessionData saves later.
        entry.setBenutzerkennung(user.getBenutzerkennung());

        // The session is started for the profile before the application settings receive the
        // available functions.
        this.configManager.startSessionFor(this.activity, profileData);
        this.configManager.bankState().getApplicationSettings(activity).setAvailablePBFunctions(bank.getAvailablePBFunctions(), activity);
    }

    /**
     * Runs only when credit card alerts are both available and enabled; the count arrives
     * asynchronously, is stored on the entry, and the home screen refreshes.
     */
    private void checkCreditCardAlerts(final BankAccess entry) {

        CreditCardAlertPreferences prefs = new CreditCardAlertPreferences(this.activity);
        if (prefs.isAvailable() && prefs.isEnabled()) {
            CreditCardAlertModule module = new CreditCardAlertModule(entry.getIdentifikation());
            (new KKANavigator(module)).loadAlertCount(activity, new KKANavigator.ResultListener() {
                @Override
                public void onResult(int alertCount) {
                    entry.setAnzahlNeuerKreditkartenUmsaetze(alertCount);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.refreshHomeOnUi(true);
                        }
                    });
                }
            });
        }

    }

    /**
     * Push availability is judged by the same availability flag as credit card alerts.
     */
    private boolean isPushAvailable() {
        final CreditCardAlertPreferences prefs = new CreditCardAlertPreferences(this.activity);

        return prefs.isAvailable();
    }

    /**
     * Asks for push consent when either credit card alerts are available or Geldbote is active.
     */
    private void showPushRegistration(final BankInfo bank) {
        if (this.isPushAvailable() || this.isGeldboteActive(bank)) {
            final PushRegistrar registrar = new PushRegistrar();
            registrar.agreeConsent(this.activity);
        }
    }

    /**
     * The first branch applies when mobile TANs exist and getAuthModes(true) is empty: the MTAN
     * challenge is requested with no dialog. Otherwise a null method opens the selection dialog, a
     * method still on the server's list is used directly, and a method the server no longer offers
     * opens the dialog titled with that old method's message.
     */
    private void handleTanMethodChoice(AuthMode tanMethod, boolean hasMTANs) {
        if (hasMTANs && dialogs.getAuthModes(true).isEmpty()) {
            requestTanChallenge(AuthMode.MTAN);
        } else if (tanMethod == null) {
            final String dialogTitle = this.activity.getString(
                R.string.logon_message_many_authmodes);
            final String dialogMessage = this.activity.getString(
                R.string.no_tan_method_available_error);

            Function1<AuthMode, Unit> function =
                new Function1<AuthMode, Unit>() {

                    @Override
                    public Unit invoke(AuthMode p1) {
                        applyTanMethod(p1);
                        return Unit.INSTANCE;
                    }
                };

            // The choice is passed to applyTanMethod, so cancelling the dialog fails the login.
            dialogs.selectAuthModeWithMessage(dialogTitle, dialogMessage, false, false, function);
        } else if (dialogs.containsAuthMode(tanMethod)) {
            requestTanChallenge(tanMethod);
        } else {
            final String dialogTitle = this.activity.getString(
                R.string.old_tan_method_unavailable,
                dialogs.getMessageFor(tanMethod));
            final String dialogMessage = this.activity.getString(
                R.string.no_tan_method_available_error);

            Function1<AuthMode, Unit> function =
                new Function1<AuthMode, Unit>() {

                    @Override
                    public Unit invoke(AuthMode p1) {
                        applyTanMethod(p1);
                        return Unit.INSTANCE;
                    }
                };
            // Same flow as the null-method branch, but the fourth argument to
            // selectAuthModeWithMessage is true here.
            dialogs.selectAuthModeWithMessage(dialogTitle, dialogMessage, false, true, function);
        }
    }

    /**
     * The controller is registered before the reservation so that the TAN activity's
     * REQUEST_CODE_AUTH_2FA result reaches onActivityResult.
     */
    private void requestTanChallenge(final AuthMode tanMethod) {
        this.activity.getPresenter().addResultListener(this);

        final TanProcedure tanProcedure = new TanProcedure(tanMethod.getName());
        // Reserves a second-factor order for the method's name; the returned challenge must match
        // that method before any TAN entry is offered.
        final Call<OrderReservation> call = this.service.reserve2fa(tanProcedure);
        final SuccessListener<OrderReservation> callback = new SuccessListener<OrderReservation>() {

            @Override
            public void onSuccess(final OrderReservation orderReservation) {
                final boolean check = orderReservation.getChallenge()
                    .validateForAuthMode(tanMethod);

                // A matching challenge opens TANInputActivity with the reservation, prompt, lock
                // activity class and the stored user name; a mismatch shows an info dialog whose
                // click fails the login.
                if (check) {
                    final String username = selectedUser.getBenutzerkennung();
                    final String prompt = activity
                        .getString(R.string.tan_input_agree_prompt);
                    final Class<? extends android.app.Activity> activityClass = BankingApplication
                        .getLockRouter().getActivityClass();
                    final TanInputParams params = new TanInputParams(
                        orderReservation, prompt,
                        pssssqh.n_2.a(670), activityClass, username);
                    final Intent tanInputIntent = new Intent(
                        activity, TANInputActivity.class);
                    tanInputIntent.putExtra(pssssqh.n_2.a(671), params);
                    activity.startActivityForResult(tanInputIntent,
                        RequestCode.REQUEST_CODE_AUTH_2FA.getCode());
                } else {
                    activity.getPresenter().showInfoDialog(
                        pssssqh.n_2.a(672),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                final DialogInterface dialog,
                                final int which) {
                                LogonController.this.dismissProgress();
                                LogonController.this.listener.onLogonFailed();
                            }
                        });
                }
            }

        };


        final Function2<Call<?>, ApiError, Unit> tanFunction =
            new Function2<Call<?>, ApiError, Unit>() {

                @Override
                public Unit invoke(final Call<?> p1, final ApiError p2) {
                    dismissProgressFor(p1, p2);
                    return Unit.INSTANCE;
                }

            };

        // Reservation failures go to dismissProgressFor like the other request failures.
        call.enqueue(new ApiCallback<OrderReservation>(callback, new ResponseCallback(tanFunction)));
    }

    @Override
    public void onActivityResult(
        final RequestCode requestCode, final ResultCode resultCode, final Intent data) {
        // Handles only the 2FA and first-PIN request codes; the controller unregisters in every
        // handled branch, and other codes are ignored.
        if (requestCode == RequestCode.REQUEST_CODE_AUTH_2FA) {
            if (resultCode == ResultCode.TRANSACTION_FINISHED_SUCCESSFULLY) {
                this.activity.getPresenter().removeResultListener(this);
                // A completed TAN loads session data with the method whose challenge was just
                // answered.
                loadSessionData(selectedUser, selectedTanMethod);
            } else {
                this.activity.getPresenter().removeResultListener(this);
                this.dismissProgress();
                this.listener.onLogonFailed();
            }
        } else if (requestCode == RequestCode.FIRST_PIN_REQUEST_CODE) {
            this.activity.getPresenter().removeResultListener(this);
            // A missing intent is treated like an empty PIN: the session ends and the login fails.
            final String enterPIN = data != null ? data.getStringExtra(pssssqh.n_2.a(20332))
                : null;
            if (enterPIN == null || enterPIN.length() == 0) {
                this.dismissProgress();
                this.configManager.endSession(this.activity, true, false);

                this.listener.onLogonFailed();
            } else {
                // If the account already held a PIN, the new one is also saved through
                // saveCurrentPIN; otherwise it is kept only transiently.
                if (this.selectedUser.getPin() != null) {
                    this.selectedUser.setTransientPIN(enterPIN, null);
                    this.selectedUser.saveCurrentPIN();
                } else {
                    this.selectedUser.setTransientPIN(enterPIN, null);
                }

                // Logs in again with the new PIN, no device binding and the method picked before
                // the PIN change, so that method overrides the stored one.
                loginWithPin(this.selectedUser, null, selectedTanMethod);
            }
        }
    }

    /**
     * Runs the post-login chain in order: profile, applyLogonData, side loads, account save,
     * Geldbote, enums, then the auth mode is saved and success reported. Later steps read the
     * session that applyLogonData starts, so it must come first.
     */
    private void loadSessionData(final BankAccess account, final AuthMode tanMethod) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(activity.getString(R.string.loading_session_data));
            }
        });

        Call<ProfileInfo> loadCall = this.service.fetchBankPersonalData();
        SuccessListener<ProfileInfo> profileCallback = new SuccessListener<ProfileInfo>() {
            @Override
            public void onSuccess(final ProfileInfo profile) {
                applyLogonData(profile, account);

                final BankInfo bankInfo = profile.getBank();
                loadSettings();

                setCancelListener(bankInfo);
                applyCardPrefixes(bankInfo);

                checkCreditCardAlerts(account);

                showPushRegistration(bankInfo);

                // The account is saved on a separate thread while the chain continues.
                ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        account.save();
                        return Unit.INSTANCE;
                    }
                });

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage(activity.getString(R.string.progress_enums));
                    }
                });
                // The enums load only after the Geldbote step resumes, and success is reported
                // only after the enums are registered.
                checkGeldbote(
                    bankInfo, new Function0<Unit>() {

                        @Override
                        public Unit invoke() {
                            loadEnums(new Function0<Unit>() {

                                @Override
                                public Unit invoke() {
                                    dismissProgress();
                                    // Without a TAN method the user picks one now; a null pick is
                                    // not saved, but success is still reported after the config
                                    // listeners are notified.
                                    if (tanMethod == null) {
                                        dialogs.selectAuthMode(new Function1<AuthMode, Unit>() {

                                            @Override
                                            public Unit invoke(AuthMode p1) {
                                                if (p1 != null) {
                                                    dialogs.saveAuthMode(p1, activity, configManager.bankState());
                                                }

                                                configManager.getConfig().notifyListeners();

                                                listener.onLogonSuccess(profile);
                                                return Unit.INSTANCE;
                                            }
                                        });
                                    } else {
                                        dialogs.saveAuthMode(tanMethod, activity, configManager.bankState());
                                        configManager.getConfig().notifyListeners();
                                        listener.onLogonSuccess(profile);
                                    }
                                    return Unit.INSTANCE;

                                }

                            });
                            return Unit.INSTANCE;
                        }
                    });
            }
        };


        // A failed profile fetch ends the session and the login like the other request failures.
        final Function2<Call<?>, ApiError, Unit> sessionFunction =
            new Function2<Call<?>, ApiError, Unit>() {

                @Override
                public Unit invoke(final Call<?> p1, final ApiError p2) {
                    dismissProgressFor(p1, p2);
                    return Unit.INSTANCE;
                }

            };

        loadCall.enqueue(new ApiCallback<ProfileInfo>(profileCallback, new ResponseCallback(sessionFunction)));
    }

    private void setCancelListener(final BankInfo bank) {
        // Acts only when ScanFlow.isEmulator() is true and function id 5008 is available; the
        // asynchronous session check then sets the session manager's sync-pending flag.
        if (ScanFlow.isEmulator() && BankInfo.isPBFunctionAvailable(5008,
            bank.getAvailablePBFunctions())) {

            ScanFlow.checkSession(new ScanFlow.SessionCheckListener() {

                @Override
                public void onChecked(final boolean sessionAvailable) {
                    LogonController.this.configManager.setSyncPending(sessionAvailable);
                }

            });
        }
    }

    /**
     * Errors carrying server data are mapped from their status code and messages; EXCEPTION
     * errors, which have no usable response, get a fixed text.
     */
    private String errorMessage(final Context context, final ApiError error) {
        String message;

        if (ApiError.ApiErrorType.EXCEPTION != error.getType()) {
            final StatusResponse data = error.getData();
            final String text = ErrorMessages.getErrorMessage(context,
                data.getStatusCode(), data.getMessages());
            message = text;
        } else {
            final String text = pssssqh.n_2.a(20290);
            message = text;
        }

        return message;
    }

    /**
     * Every request failure ends the session, hides progress, shows the mapped message and reports
     * onLogonFailed.
     */
    private void dismissProgressFor(final Call<?> call, final ApiError error) {
        this.configManager.endSession(this.activity, true, false);
        this.dismissProgress();
        this.activity.getPresenter().showInfoDialog(
            this.errorMessage(this.activity, error), null);

        // A FACHLICH error with status 1000 also clears the PIN: a stored account, found by bank
        // code and user id, loses its transient PIN, and one that is not found has its saved PIN
        // reset.
        if (ApiError.ApiErrorType.FACHLICH == error.getType()) {
            final StatusResponse status = error.getData();
            if (status.getStatusCode() == 1000) {
                if (BankAccess.find(selectedUser.getBankCode(), selectedUser.getUserID()) != null) {
                    selectedUser.setTransientPIN(null, activity);
                } else {
                    selectedUser.resetSavedPin();
                }

                this.listener.onLogonFailed();
                return;
            }
        }

        // Reached for every other error type or status code.
        this.listener.onLogonFailed();
    }

}
