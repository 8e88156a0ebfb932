/*
 * Shows the master-password logon screen and runs the steps that follow a logon. LogonScreen
 * builds the password field, the bank header and a dashboard child fragment. If no stored data
 * exists, it sends the user to the landing page. startLogon runs a LoginTask, and the fingerprint
 * path runs a ReloadDataTask; both report back on the UI thread through handleLoadResult. On
 * success, a background action checks the login and then either opens the importer or calls
 * onLogonSucceeded. onLogonSucceeded either starts a LogonController, which ends in onLogonSuccess
 * or onLogonFailed and then finishLogoff, or opens the dashboard. The LogonState flags loggingOn,
 * logoffAllowed and showHome tell onStartHook and onResumeHook whether to reset the UI, end the
 * session or open the dashboard.
 */
package de.belbenia.smartphone.android.banking.frontend.user.logon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.main.BankingApplication;
import app.banking.order.ProfileInfo;
import app.fingerprint.FingerprintPrompt;
import app.bank.setup.OfImportPresenter;
import app.session.AppSettings;
import app.session.BankInfo;
import app.session.SessionManager;
import app.verify.Verifier;
import app.db.OrmDatabaseHelper.LoadResult;
import app.ui.binding.BindingRule;
import app.ui.binding.filter.TextInputConfig;
import app.ui.binding.FieldBinder;
import app.ui.binding.TextFieldBinder;
import app.validation.rule.StringLengthRule;
import app.dialog.messages.AsyncAction;
import app.dialog.messages.RequestCode;
import app.dialog.messages.ResultCode;
import app.log.AppLogFacade;
import app.log.DeviceInfo;
import app.net.ConnectionOpener;

import de.belbenia.smartphone.android.banking.frontend.common.LogonController;
import de.belbenia.smartphone.android.banking.frontend.common.OnBoardingFlowRouter;
import de.belbenia.smartphone.android.banking.frontend.common.VersionCheckDialogs;
import de.belbenia.smartphone.android.banking.frontend.export.ExportHelper;
import de.belbenia.smartphone.android.banking.frontend.facade.BankingFacade;
import de.belbenia.smartphone.android.banking.frontend.ofimport.OFImportActivity;
import de.belbenia.smartphone.android.banking.frontend.push.PushRegistrar;
import de.belbenia.smartphone.android.banking.frontend.user.BankHeaderView;
import de.belbenia.smartphone.android.banking.frontend.user.ExportOnBoardingDialog;
import de.belbenia.smartphone.android.banking.frontend.user.LoginPreferences;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.frontend.user.UserReset;
import de.belbenia.smartphone.android.banking.frontend.user.einrichten.MasterpasswordLandingpageFragment;
import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.service.provider.startup.StartupHelper;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHost;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityWindowUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.BaseFragment;
import de.belbenia.smartphone.android.common.frontend.activity.FragmentDelegate;
import de.sparda.banking.privat.R;

import app.strings.NativeBridge;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * This fragment displays the logon screen.
 */
public class LogonFragment extends BaseFragment<LogonFragment.LogonModel, LogonFragment.LogonState> {

   /**
    * Also used as the log tag by LoginTask.
    */
   public static final String TAG = LogonFragment.class.getSimpleName();

   /**
    * Single-entry array handed to the binder as the login field list.
    */
   private static final String[] loginFields = { NativeBridge.lookup(10435) };

   /**
    * Held on the fragment, not in LogonState, so the version check runs once per fragment
    * instance.
    */
   private boolean viewInitialized = false;

   /** {@inheritDoc} */
   @Override
   public LogonScreen createFragmentDelegate() {
      return new LogonScreen();
   }

   /**
    * This nested class represents the state of this scene.
    */
   static class LogonState implements Serializable {
      private static final long serialVersionUID = 1L;

      /**
       * True while a logon runs. While set, onResumeHook does not reset the UI and onStartHook
       * returns early. It is cleared when the result has been handled.
       */
      private boolean loggingOn = false;
      /**
       * When false, the next onStartHook keeps the session open and sets this back to true. It is
       * cleared while session data loads and while an import activity is shown.
       */
      private boolean logoffAllowed = true;
      /**
       * Set when the dashboard should open but the screen is not resumed. onResumeHook consumes it
       * through showHome(), and while it is set onStartHook returns early.
       */
      private boolean showHome = false;

      public LogonState() {
      }
   }

   /**
    * This nested class realizes the corresponding scene's business logic and event handling.
    */
   final class LogonScreen extends FragmentDelegate<LogonModel, LogonState> implements OfImportPresenter.ImportView,
         LogonPresenter.LogonView, LogonController.LogonListener, LogonController.CancelListener {

      private EditText masterpasswordInput;
      private TextFieldBinder<LogonState, String> pinInput;
      private TextView errorLabel;
      /**
       * Fixed in onCreateScreen. False sends logon attempts to the landing page and keeps the menu
       * item enabled. The reset dialog in handleLoadResult sets it back to false.
       */
      private boolean hasStoredData;
      private BankHeaderView bankHeader;
      /**
       * Built at most once in onStartHook from a pending import. When it holds parsed data, a
       * successful logon opens the import screen instead of onLogonSucceeded.
       */
      private OfImportPresenter importer;

      /**
       * Created lazily by setProgress, hidden by onAccountsImported and dismissed in
       * notifyDestroy.
       */
      private ProgressDialog progressDialog;

      private TextWatcher passwordWatcher;

      private MenuItem logonMenuItem;

      private LogonPresenter logonController;

      private ImageButton fingerprintButton;

      private FingerprintPrompt authHandler;

      /**
       * Makes setupPasswordField run only once per LogonScreen, so the watcher is not added to the
       * field twice.
       */
      private boolean promptShown;
      /**
       * Tracks onResumeHook and onPauseHook. When it is false, the dashboard is not opened at
       * once; showHome is set so the next resume opens it.
       */
      private boolean resumed;

      /**
       * Notified in onResultDelivered for every request code except the landing-page one.
       */
      private List<Verifier> resultListeners = new LinkedList<>();

      private LogonScreen() {
         super(LogonFragment.this, BankingApplication.lifecycleCallbacks);
      }

      @Override
      public LogonState createModel() {
         return new LogonState();
      }

      @Override
      public boolean createMenu(Menu menu, MenuInflater inflater) {
         // Item id 0 is the id that onMenuItemClicked checks.
         menu.add(0, 0, 0, getString(R.string.logon_button));
         logonMenuItem = menu.getItem(0);

         // With stored data, the item starts disabled until PasswordWatcher sees text. Without
         // stored data it stays enabled, so tapping it opens the landing page.
         if (hasStoredData) {
            logonMenuItem.setEnabled(false);
         } else {
            logonMenuItem.setEnabled(true);
         }

         androidx.core.view.MenuItemCompat.setShowAsAction(menu.getItem(0), 6);

         return true;
      }

      @Override
      public void onCreateScreen(Bundle savedState) {
         logonController = new LogonPresenter(this);
         authHandler = new FingerprintPrompt();

         LoginPreferences.init(getActivity());

         // Stored data requires both an existing database and an initialized facade; otherwise the
         // landing page flow is used.
         hasStoredData = SessionManager.getInstance().isDatabaseExists()
               && BankingFacade.getInstance().isInitialized();

         setContentLayout(R.layout.logon);

         loadBankHeader();

         MainActivity.showLogonMenu();

         masterpasswordInput = (EditText) findViewById(R.id.txt_masterpassword);
         errorLabel = (TextView) findViewById(R.id.lbl_error_masterpassword);
         fingerprintButton = (ImageButton) findViewById(R.id.fingerprint_dialog_button);

         // Without stored data, the pending import is forwarded to the landing page. It is then
         // cleared, so it is handed over only once and onStartHook does not build an importer for
         // it.
         if (!hasStoredData) {
            AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());
            settings.dbTransactionsHasBeenSanitized(true);
            settings.saveInstance(getContext());

            OfImportPresenter.PendingImport pendingImport = null;

            if (getParams() != null) {
               pendingImport = getParams().pendingImport;
            }

            // Opened for result with the master-password request code, so its result arrives in
            // onResultDelivered, which sets showHome unless the user canceled.
            getHostActivity().getPresenter().openFragmentWithArgForResult(MasterpasswordLandingpageFragment.class,
                  888888888, new MasterpasswordLandingpageFragment.FragmentArgs(pendingImport),
                  RequestCode.MASTERPASSWORD_EINGABE_REQUEST_CODE, BackStackPolicy.Mode.ADD);

            if (getParams() != null) {
               getParams().setPendingImport(null);
            }
         }

         FieldBinder<LogonState> binder = new FieldBinder<>(this);
         pinInput = binder.bind(masterpasswordInput, BindingRule.plainText,
               new StringLengthRule(true, 5, 20, null) {
                  @Override
                  public String validate(String field, String value) {
                     return super.validate(field, value);
                  }
               }, R.string.logon_pin, getLoginFields());

         BindingRule<String> rule = pinInput.getDefaultBinding();

         rule.setEnabled(true);
         rule.setInputState(TextInputConfig.of(6, null));
         // Any editor action starts a logon. setupPasswordField later also sets a listener
         // directly on the EditText.
         rule.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
               ActivityWindowUtils.hideKeyboard(getActivity(), detachContentView());

               startLogon();

               return true;
            }
         });

         registerBinder(binder);

         dispatchStartEvent();

         setTitleRes(R.string.home_title);

         notifyRefresh();

         fingerprintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               logonController.connect();
            }
         });

         // With no session started this is the start screen, and only the first creation of this
         // fragment runs the version check before handleResult.
         boolean isStartScreen = !SessionManager.getInstance().isSessionStarted();

         boolean hasPendingImport = getParams() != null && getParams().pendingImport != null;

         if (viewInitialized || !isStartScreen) {
            logonController.handleResult(isStartScreen, hasPendingImport);
         } else {
            new VersionCheckDialogs().checkVersion(LogonFragment.this.getDelegate(), () -> {
               logonController.handleResult(isStartScreen, hasPendingImport);
            });

            viewInitialized = true;
         }

         registerPushService();

         // The superclass call comes last, after the binder and listeners are in place.
         super.onCreateScreen(savedState);
      }

      /**
       * Registers this device for push messages.
       */
      private void registerPushService() {
         new PushRegistrar().skipConsent(LogonFragment.this.getDelegate().getContext());
      }

      /**
       * Keeps the logon menu item in step with the field. The item is enabled when the text is
       * non-empty or when there is no stored data.
       */
      private final class PasswordWatcher implements TextWatcher, TextView.OnEditorActionListener {

         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int end, int after) {
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int end, int after) {
         }

         @Override
         public void afterTextChanged(Editable editable) {
            if (logonMenuItem != null) {
               logonMenuItem
                     .setEnabled((editable != null && editable.length() > 0) || !hasStoredData);
            }
         }

         @Override
         public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
            // Only DONE is handled. It is consumed even when the item is disabled, and then no
            // logon starts. Other actions return false, so default handling runs.
            if (action == EditorInfo.IME_ACTION_DONE) {
               if (logonMenuItem != null && logonMenuItem.isEnabled()) {
                  ActivityWindowUtils.hideKeyboard(getActivity(), detachContentView());

                  startLogon();
               }

               return true;
            }

            return false;
         }
      }

      @Override
      public boolean onMenuItemClicked(MenuItem menuItem) {
         if (menuItem.getItemId() == 0) {
            ActivityWindowUtils.hideKeyboard(getActivity(), detachContentView());

            startLogon();

            return true;
         }

         return false;
      }

      @Override
      public void restoreModel(Bundle savedState) {
         super.restoreModel(savedState);

         // Builds a LogonDashboardFragment with a single boolean argument set to false and adds it
         // to the dashboard container. The container is part of this screen's own layout, so the
         // dashboard is this fragment's child: the activity's manager cannot reach the container
         // once the first-run landing page has replaced this screen.
         Fragment dashboard = new LogonDashboardFragment();

         Bundle args = new Bundle();

         args.putBoolean(NativeBridge.lookup(7846), false);

         dashboard.setArguments(args);

         FragmentTransaction transaction = LogonFragment.this.getChildFragmentManager().beginTransaction();

         transaction.add(R.id.logon_dashboard_fragment, dashboard);
         transaction.commit();
      }

      @Override
      public boolean resolveBoolean(boolean exempt) {
         // True only when not exempt and the application is in restricted mode.
         return !exempt && BankingApplication.isRestrictedMode();
      }

      @Override
      public void writeState(Bundle state) {
         super.writeState(state);
      }

      @Override
      public void onPauseHook() {
         resumed = false;

         super.onPauseHook();
      }

      @Override
      public void onResumeHook() {
         resumed = true;

         AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());

         // The pending count is consumed once: it is reset to 0 before setMode, so a later resume
         // does not apply it again. For example, a count of 3 becomes 0 in the params and
         // setMode(3) runs.
         if (getParams() != null && getParams().getPendingCount() > 0) {
            int pendingCount = getParams().getPendingCount();

            getParams().setPendingCount(0);

            SessionManager.getInstance().setMode(pendingCount);
         }

         // The header views are rebound on every resume before the most recent bank is shown.
         loadBankHeader();

         bankHeader.showBank(settings.findMostRecentBank());

         super.onResumeHook();

         LogonState state = getModel();

         // A deferred dashboard opening takes precedence. Otherwise the field and error line are
         // cleared, but only when no logon is running, so an attempt in progress is not disturbed.
         if (state.showHome) {
            showHome(state);
         } else if (!state.loggingOn) {
            cancelUi();
         }
      }

      @Override
      public void notifyDestroy() {
         if (progressDialog != null) {
            progressDialog.dismiss();
         }

         // Cancels the presenter so no callback reaches this screen after it is destroyed.
         logonController.cancel();

         super.notifyDestroy();
      }

      @Override
      public void onStartHook() {
         Activity activity = getActivity();

         // The pending import moves from the params into the importer and is cleared, so a later
         // start does not build it again.
         if (getParams() != null && getParams().pendingImport != null) {
            if (importer == null) {
               StartupHelper.initialize(null, null);

               importer = new OfImportPresenter(this, SessionManager.getInstance().bankState());
               importer.setPendingImport(getParams().pendingImport);

               getParams().setPendingImport(null);
            }
         }

         // Offline here means no network and no local database. The news hint then waits until the
         // info dialog is dismissed.
         boolean offline = !ConnectionOpener.isOnline(activity) && !SessionManager.getInstance().isDatabaseExists();

         if (offline) {
            showInfoDialog(getString(R.string.info_no_connection), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int i) {
                  showNewsHint();
               }
            });
         } else {
            showNewsHint();
         }

         LogonState state = getModel();

         // Returning early while a logon runs or the home screen is pending keeps the session and
         // database open.
         if (state.loggingOn || state.showHome) {
            return;
         }

         AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(getContext());

         if (!promptShown) {
            promptShown = true;

            setupPasswordField();
         }

         BankInfo mostRecentBank = settings.findMostRecentBank();

         settings.saveInstance(activity);

         // With a current user no bank is selected; otherwise the most recent bank is preselected.
         if (SessionManager.getInstance().hasCurrentUser()) {
            MainActivity.selectBank((BankInfo) null);
         } else {
            MainActivity.selectBank(mostRecentBank);
         }

         // Allowed: the session ends and the database helper is released on every start. Blocked:
         // the session is kept once and the flag is re-armed, so the next start ends it again.
         if (state.logoffAllowed) {
            SessionManager.getInstance().endSession(getContext(), true, true);

            DatabaseHelper.releaseDatabaseHelper(true);
         } else {
            state.logoffAllowed = true;
         }
      }

      @Override
      public void onResultsReplay(ResultCode resultCode, Serializable[] data) {
         if (resultCode == ResultCode.RESULT_MULTIBANKING_ACCESSES_CHANGED) {
            bankHeader.refresh();
         }
      }

      private void loadBankHeader() {
         TextView line1 = (TextView) findViewById(R.id.lbl_bankname1);
         TextView line2 = (TextView) findViewById(R.id.lbl_bankname2);
         ImageView logo = (ImageView) findViewById(R.id.img_logo);

         // A new header is built on each call and replaces the previous reference.
         BankHeaderView header = new BankHeaderView(getContext());

         header.bind(line1, line2, logo);

         bankHeader = header;
      }

      private void showHome(LogonState state) {
         // Both flags are reset before navigating, so later start and resume hooks act normally
         // again.
         state.showHome = false;
         state.logoffAllowed = true;

         openFragment(BankingFacade.getInstance().getDashboardClass(getContext()), 888888888,
               BackStackPolicy.Mode.CLEAR);

         MainActivity.refreshHomeOnUi(false);
      }

      /**
       * Called from a background AsyncAction, so the import screen is opened through the host's UI
       * thread.
       */
      private void notifyImporterOnUi(final String masterpassword) {
         AppLogFacade.logDebug(NativeBridge.lookup(7842), NativeBridge.lookup(7843));

         getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               importer.openImportScreen(masterpassword);
            }
         });
      }

      private void startLogon() {
         // Without stored data there is nothing to unlock, so the landing page opens instead.
         if (!hasStoredData) {
            showMasterpasswordLanding();

            return;
         }

         Activity activity = getActivity();

         LogonState state = getModel();

         // Set before the task starts, so a start or resume during the unlock neither clears the
         // field nor ends the session.
         state.loggingOn = true;

         String passwordValue = masterpasswordInput.getText().toString();

         // The activity is both the dialog host and the activity the task works with; the progress
         // message is shown while it runs.
         LoginTask task = new LoginTask(this, activity, getString(R.string.progress_load_data), null,
               activity, passwordValue);

         task.execute();
      }

      private void setupPasswordField() {
         AppLogFacade.logInfo(TAG, NativeBridge.lookup(7844));
         Activity activity = getActivity();

         int remainingAttempts = SessionManager.getInstance().bankState().getApplicationSettings(activity)
               .getRemainingMasterpasswordAttempts();

         // A negative count shows no text, 1 shows the last-attempt text, and any other count is
         // formatted in; for example 3 shows the remaining-attempts text with 3.
         if (remainingAttempts < 0) {
            errorLabel.setText(null);
         } else if (remainingAttempts == 1) {
            errorLabel.setText(R.string.last_masterpassword_attempt);
         } else {
            errorLabel.setText(formatString(R.string.remaining_masterpassword_attempts, remainingAttempts));
         }

         if (passwordWatcher == null) {
            passwordWatcher = new PasswordWatcher();
         }

         masterpasswordInput.addTextChangedListener(passwordWatcher);
         // The cast works because PasswordWatcher implements both listener interfaces.
         masterpasswordInput.setOnEditorActionListener((TextView.OnEditorActionListener) passwordWatcher);
         masterpasswordInput.setHint(getActivityResources().getString(R.string.logon_masterpassword));
      }

      @Override
      public void onCancel() {
         // A canceled LogonController logon still goes to the dashboard.
         showHome(getModel());
      }

      private void finishLogoff() {
         // Reads the password before cancelUi empties the field below.
         logonController.login(false, masterpasswordInput.getText().toString());

         MainActivity.setLoaderVisible(false);

         LogonState state = getModel();

         state.loggingOn = false;

         cancelUi();

         // When logoff is allowed, the dashboard opens now if resumed and is otherwise deferred;
         // the home refresh is posted to the UI thread. When logoff is blocked, opening is
         // deferred to the next resume.
         if (state.logoffAllowed) {
            if (resumed) {
               openFragment(BankingFacade.getInstance().getDashboardClass(getContext()), 888888888,
                     BackStackPolicy.Mode.CLEAR);
            } else {
               state.showHome = true;
            }

            getActivity().runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  MainActivity.refreshHomeOnUi(false);
               }
            });
         } else {
            state.showHome = true;
         }
      }

      /**
       * Runs in background actions from handleLoadResult and onImportComplete, so dialogs and the
       * home refresh are posted to the UI thread.
       */
      private void onLogonSucceeded() {
         MainActivity.setLoaderVisible(false);

         Activity activity = getActivity();

         AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(activity);

         settings.handleCorrectMasterpassword(activity);

         BankAccess bankAccess = SessionManager.getInstance().bankState().getBelbeniaAccess();

         LogonState thiz = getModel();

         // Cleared here, not in handleLoadResult, because the success path runs on through the
         // background action.
         thiz.loggingOn = false;

         List<BankAccess> inaccessibleAccesses = BankAccess.findDeadNonBelbeniaAccesses();

         if (inaccessibleAccesses != null) {
            // One info dialog is shown for each inaccessible access, each with its bank code.
            for (BankAccess inaccessibleAccess : inaccessibleAccesses) {
               showInfoDialog(formatString(R.string.dead_nonfiducia_access, inaccessibleAccess.getBankCode()), null);
            }
         }

         ExportHelper helper = new ExportHelper(getContext());

         if (helper.canExportViaApp()) {
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  new ExportOnBoardingDialog(getActivity()).show();
               }
            });
         }

         // With an access and a network connection, logoff is blocked while session data loads, so
         // an onStartHook in between keeps the session. onLoginResult and onLogoff allow it
         // again.
         if (bankAccess != null && ConnectionOpener.isOnline(activity)) {
            thiz.logoffAllowed = false;

            LogonController controller = new LogonController(getHostActivity(), this);

            controller.logonWithCancel(bankAccess, this);
         } else {
            // Without an access or a connection, the screen skips the remote logon and finishes
            // locally.
            logonController.login(false, masterpasswordInput.getText().toString());

            if (resumed) {
               openFragment(BankingFacade.getInstance().getDashboardClass(activity), 888888888, BackStackPolicy.Mode.CLEAR);
            } else {
               thiz.showHome = true;
            }

            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  MainActivity.refreshHomeOnUi(false);
               }
            });
         }
      }

      private void showNewsHint() {
         // Shown only once per version code: the code is stored before the dialog opens, so the
         // next start with the same version skips it. An empty message shows nothing.
         if (!BankingFacade.getInstance().showsAccountsOverview()) {
            return;
         }

         AppSettings settings = SessionManager.getInstance().bankState().getApplicationSettings(getActivity());
         int version = DeviceInfo.getVersionCode();
         String newsHint = getString(R.string.news_hint_message);

         if (version != settings.getCurrentVersionCode() && org.apache.commons.lang3.StringUtils.isNotEmpty(newsHint)) {
            settings.setCurrentVersionCode(version, getActivity());

            showDialog(getString(R.string.news_hint_title), newsHint, null);
         }
      }

      void handleLoadResult(final Activity activity, final String masterpasswordValue, LoadResult loadResult,
            boolean loginSuccesful) {
         // loggingOn is cleared on this branch as well.
         if (loadResult == LoadResult.FAILURE) {
            getModel().loggingOn = false;

            masterpasswordInput.setText(null);

            showErrorDialog(R.string.database_update_failed, (DialogInterface.OnClickListener) null);
         } else if (loadResult == LoadResult.SUCCESS && loginSuccesful) {
            errorLabel.setText(null);

            AsyncAction action = new AsyncAction(activity, getString(R.string.progress_load_data), null) {

               @Override
               public void doInBackground() {
                  // Runs off the UI thread; loggingOn stays set until onLogonSucceeded or
                  // finishLogoff clears it.
                  SessionManager.getInstance().checkLogin(activity, masterpasswordValue);

                  if (importer != null && importer.hasParsedData()) {
                     notifyImporterOnUi(masterpasswordValue);
                  } else {
                     onLogonSucceeded();
                  }
               }
            };

            action.execute();
         } else {
            masterpasswordInput.setText(null);

            // The returned count drives the branches below: a negative value means the attempts
            // are used up, 1 means one try is left, and any other value is the number remaining.
            int wrongAttempts = SessionManager.getInstance().handleMasterpasswordError(activity);

            if (wrongAttempts < 0) {
               String addition;

               if (importer != null && importer.hasParsedData()) {
                  addition = getString(R.string.import_data_canceled);
               } else {
                  addition = NativeBridge.lookup(7845);
               }

               DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                     // Confirming the dialog resets the user data, disables logon and navigates
                     // back to MainActivity.
                     UserReset.ResetListener.performReset(activity);

                     hasStoredData = false;

                     errorLabel.setText(null);

                     logonMenuItem.setEnabled(false);

                     MainActivity.refreshHomeOnUi(true);

                     ActivityDelegate.navigateTo(activity, MainActivity.class, BankingApplication.sessionLock, false);
                  }
               };

               // The negative count is negated for display; for example -5 shows as 5 attempts.
               String message = formatString(R.string.too_many_masterpassword_attempts, -wrongAttempts, addition);

               showInfoDialog(message, dialogListener);
            } else if (wrongAttempts == 1) {
               errorLabel.setText(getString(R.string.last_masterpassword_attempt));

               String message = getString(R.string.last_masterpassword_attempt_dialog);

               showInfoDialog(message, null);
            } else {
               errorLabel.setText(formatString(R.string.remaining_masterpassword_attempts, wrongAttempts));

               String message = formatString(R.string.remaining_masterpassword_attempts_dialog, wrongAttempts);

               showInfoDialog(message, null);
            }

            getModel().loggingOn = false;
         }
      }

      @Override
      public void onAccountsImported() {
         // The dialog is hidden, not dismissed, so setProgress can show the same one again.
         getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (progressDialog != null) {
                  progressDialog.hide();
               } else {
                  AppLogFacade.logDebug(TAG, NativeBridge.lookup(15123));
               }
            }
         });
      }

      @Override
      public DatabaseHelper getImportData() {
         return DatabaseHelper.getHelper(getContext(), false);
      }

      @Override
      public boolean canDismissDialog() {
         // The dialog may be dismissed only while no user is logged in.
         return !SessionManager.getInstance().hasCurrentUser();
      }

      /** {@inheritDoc} */
      @Override
      public void showMessage(String message) {
         authHandler.showSuccess(message, R.string.fingerprint_logon_success);
      }

      /**
       * Fingerprint path: like startLogon, but ReloadDataTask opens the database with the password
       * from the presenter and always reports SUCCESS with a verified login.
       */
      @Override
      public void showResult(String passwordValue) {
         if (!hasStoredData) {
            showMasterpasswordLanding();

            return;
         }

         Activity activity = getActivity();

         getModel().loggingOn = true;

         ReloadDataTask task = new ReloadDataTask(this, activity, getString(R.string.progress_load_data), null,
               activity, passwordValue);

         task.execute();
      }

      @Override
      public void showToastResource(int messageRes) {
         showInfoDialog(getString(messageRes), null);
      }

      @Override
      public void onLogonSuccess(ProfileInfo profileInfo) {
         LogonState state = getModel();

         state.logoffAllowed = true;

         String bankCode = profileInfo.getBank().getBankCode();

         new VersionCheckDialogs().requestVersionCheck(getHostActivity().getPresenter(),
               ConfigLoader.loadPlugin(getActivity(), false).getString(bankCode), false, () -> {
            new OnBoardingFlowRouter(getContext()).showNextOnBoardingStep(getHostActivity().getPresenter(), profileInfo.getPerson(), profileInfo.getMigrationUser(), true);

            finishLogoff();

            getActivity().runOnUiThread(new ClearBankRunnable(LogonScreen.this));
         });
      }

      @Override
      public void setButtonsEnabled(boolean enabled) {
         // Hiding keeps the button's layout space; enabled shows it.
         fingerprintButton.setVisibility(enabled ? 0 : View.INVISIBLE);
      }

      @Override
      public Boolean handleClearTimers() {
         Runtime.getRuntime().exit(0);

         return super.handleClearTimers();
      }

      @Override
      public void showErrorResource(int progress) {
         authHandler.showError(progress);
      }

      /**
       * Restores the focusability removed in detachCallback and reopens the keyboard.
       * Nothing happens when the activity is finishing.
       */
      @Override
      public void hideProgress() {
         if (!getActivity().isFinishing() && authHandler != null) {
            authHandler.dismiss();

            masterpasswordInput.setFocusable(true);
            masterpasswordInput.setFocusableInTouchMode(true);

            ActivityWindowUtils.showKeyboard(getActivity(), masterpasswordInput);
         }
      }

      @Override
      public void setProgress(int value) {
         // The dialog is created once on the UI thread as non-cancelable and indeterminate, then
         // reused with each new message.
         getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (progressDialog == null) {
                  progressDialog = new ProgressDialog(getContext());

                  progressDialog.setCancelable(false);
                  progressDialog.setIndeterminate(true);
               }

               progressDialog.setMessage(getString(value));
               progressDialog.show();
            }
         });
      }

      @Override
      public void onImportComplete() {
         LogonState state = getModel();

         // Logoff is re-allowed before the success steps run in a background action.
         state.logoffAllowed = true;

         new AsyncAction() {
            @Override
            public void doInBackground() {
               onLogonSucceeded();
            }
         }.execute();
      }

      @Override
      public void addListener(Verifier listener) {
         resultListeners.add(listener);
      }

      @Override
      public void onResultDelivered(RequestCode requestCode, ResultCode resultCode, Intent intent) {
         LogonState state = getModel();

         // The landing page's result sets showHome for any result except a cancel and always ends
         // the logon. All other request codes go to each registered Verifier.
         if (requestCode == RequestCode.MASTERPASSWORD_EINGABE_REQUEST_CODE) {
            if (resultCode != ResultCode.RESULT_CANCELED) {
               state.showHome = true;
            }

            state.loggingOn = false;
         } else {
            if (resultListeners != null && !resultListeners.isEmpty()) {
               for (Verifier listener : resultListeners) {
                  listener.verify(requestCode, resultCode, getResultData(intent));
               }
            }
         }
      }

      @Override
      public void showMessage(int resId, Object... args) {
         showInfoDialog(formatString(resId, args), null);
      }

      @Override
      public void showCancelled() {
         showDialog(R.string.fingerprint_temporary_disabled_dialog_title,
               R.string.fingerprint_temporary_disabled_dialog_text, null);
      }

      @Override
      public void showRetry() {
         showDialog(R.string.fingerprint_deactivated_dialog_title,
               R.string.fingerprint_deactivated_dialog_text, null);
      }

      @Override
      public void addListener(LogonPresenter.LogonCallback callback) {
         // The fingerprint prompt must start on the UI thread.
         getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               authHandler.start(getActivity(), callback);
            }
         });
      }

      @Override
      public void detachCallback(LogonPresenter.LogonCallback callback) {
         ActivityWindowUtils.hideKeyboard(getActivity(), detachContentView());

         // Focus is removed while the prompt is up; hideProgress restores it.
         masterpasswordInput.setFocusable(false);

         authHandler.showLogonPrompt(getActivity(), callback);
      }

      @Override
      public void startImportActivity(Class<? extends ActivityHost<OFImportActivity.ImportData, ?>> importActivity,
            OFImportActivity.ImportData data, RequestCode requestCode) {
         LogonState state = getModel();

         // Keeps the session open if onStartHook runs while the import activity is in front.
         state.logoffAllowed = false;

         navigateWithArgForResult(importActivity, data, requestCode);
      }

      /**
       * Empties the password field and the error line, so the screen is ready for the next logon.
       */
      private void cancelUi() {
         masterpasswordInput.setText(null);

         errorLabel.setText(null);
      }

      private void showMasterpasswordLanding() {
         // Reuses the request code from onCreateScreen, so onResultDelivered handles both openings
         // the same way.
         SessionManager.getInstance().bankState().getApplicationSettings(getContext()).findMostRecentBank();

         getHostActivity().getPresenter().openFragment(MasterpasswordLandingpageFragment.class, 888888888,
               RequestCode.MASTERPASSWORD_EINGABE_REQUEST_CODE, BackStackPolicy.Mode.ADD);
      }

      @Override
      public void onLogonFailed() {
         LogonState state = getModel();

         // Re-allowed so that finishLogoff opens the dashboard, or defers it, instead of only
         // setting showHome.
         state.logoffAllowed = true;

         finishLogoff();
      }
   }

   public static String[] getLoginFields() {
      return loginFields;
   }

   /**
    * Navigation params for this fragment. The nested screen reads pendingImport directly; it is
    * handed to the landing page or the importer and then cleared. pendingCount is consumed in
    * onResumeHook.
    */
   public static class LogonModel implements Serializable {
      private OfImportPresenter.PendingImport pendingImport;
      private int pendingCount = 0;

      public int getPendingCount() {
         return pendingCount;
      }

      public void setPendingImport(OfImportPresenter.PendingImport pendingImport) {
         this.pendingImport = pendingImport;
      }

      public void setPendingCount(int pendingCount) {
         this.pendingCount = pendingCount;
      }
   }
}
