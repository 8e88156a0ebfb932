/*
 * Application entry point. It initializes logging, crash reporting, push, signing, encryption, the
 * database and the JavaScript TAN bridge before any activity starts, and records failures in
 * static flags. Activities read those flags through static getters, and showStartupError turns
 * them into a one-time dialog. SessionCallbacks is the activity redirector. It sends activities to
 * MainActivity once login is known, rebuilding login state from a saved-instance bundle when the
 * process was recreated. Its hooks drive InactivityTimer, which ends the session and exits the
 * process when the paused activity stays unchanged for three minutes.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.cyvaren.kmc.kut.utilities.AppContextProvider;

import de.belbenia.smartphone.android.banking.frontend.export.ExportHelper;
import de.belbenia.smartphone.android.banking.frontend.facade.FeatureFlagsHolder;
import de.belbenia.smartphone.android.banking.frontend.facade.SSLPinningConfig;
import de.belbenia.smartphone.android.banking.frontend.push.PushIntentService;
import de.belbenia.smartphone.android.banking.frontend.user.MainActivity;
import de.belbenia.smartphone.android.banking.model.BankingUtils;
import de.belbenia.smartphone.android.banking.service.provider.DefaultServiceProvider;
import de.belbenia.smartphone.android.banking.service.provider.SessionLogoutProvider;
import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import de.belbenia.smartphone.android.banking.service.provider.startup.StartupHelper;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityRedirector;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.module.fingerprint.ui.settings.FingerprintSettings;

import com.google.firebase.FirebaseApp;

import app.session.SessionManager;
import app.session.tan.TanStore;
import app.tan.handlers.SessionTimeoutDialog;
import app.calnerex.tan.TanBridge;
import app.calnerex.ui.HbciJavascriptBridge;
import app.calnerex.ui.TanWebView;
import app.dialog.task.ScreenActions;
import app.dialog.task.SessionTimeoutConfig;
import app.dialog.messages.AppRestarter;
import app.dialog.messages.StateToggleReceiver;
import app.dialog.messages.SecureRandomFix;
import app.log.AppLog;
import app.log.AppLogFacade;
import app.log.CrashReporter;
import app.log.DeviceInfo;
import app.log.ValidationMessages;
import app.crypto.Signer;
import ui.actionbar.ActionBarTheme;
import app.ui.dialog.RatingDialogController;
import app.auth.fingerprint.crypto.FingerprintSession;
import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.database.DatabaseMigration;
import app.fingerprint.FingerprintSettingsProvider;
import app.overview.network.NetworkConfig;
import app.bank.setup.AppInstallChecker;
import app.brokerage.session.BrokerageNavigator;
import app.brokerage.session.BrokerageSessionImpl;
import app.common.cipher.CipherException;
import app.common.cipher.StringCipher;
import h.a.a.a.i.b.session.ScanFlow;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import strings.BaseApplication;

/**
 * This class is the entry point of the application. All initialization which
 * must happen before any activity will be started must happen here.
 */
public abstract class BankingApplication extends BaseApplication {

	static {
		// Static initializers run in textual order, so this runs before the static fields below
		// are constructed, including the StateToggleReceiver, the InactivityTimer and the
		// SessionCallbacks instance.
		app.strings.Bootstrap.initialize();
	}

	private static final StateToggleReceiver settings = new StateToggleReceiver();
	private static final InactivityTimer timer = new InactivityTimer();
	public static final Object globalLock = new Object();
	/**
	 * Built with a null activity class and globalLock as the lock handed to ClassRedirectCallback.
	 */
	public static final ActivityRedirector lifecycleCallbacks = new SessionCallbacks(null);

	/**
	 * Created in onCreate and replaced by reinitNavigator; it stays null if onCreate returned
	 * early for a requested restart.
	 */
	private static TanBridge navigator;
	private static ScreenActions defaultRouter;
	private static ScreenActions lockRouter;
	private static ScreenActions contextRouter;
	/**
	 * Set in onCreate after Firebase and config setup; getAppResources and reinitNavigator read
	 * it, so they need onCreate to have reached that point.
	 */
	private static BankingApplication instance;
	private static boolean loginRequired;
	private static boolean securityOk;
	private static boolean databaseReady;
	private static boolean dialogShown;
	/**
	 * Set together with encryptionError whenever public-key registration or key generation fails
	 * in onCreate; isRestrictedMode and showStartupError read it.
	 */
	private static boolean encryptionFailed;
	private static String encryptionError;

	public static final Object sessionLock = new Object();

	public static final Object routerLock = new Object();

	public static final Object navigatorLock = new Object();

	public static final Object timerLock = new Object();

	/**
	 * Checks whether a system property contains one of two markers.
	 *
	 * @return true if one of the markers is contained
	 */
	public static boolean systemPropertyMatches() {
		// The property is lower-cased with the default locale, so both markers are matched without
		// regard to case.
		String device = System.getProperty(app.strings.NativeBridge.a(11847)).toLowerCase(Locale.getDefault());
		return device.contains(app.strings.NativeBridge.a(11848)) || device.contains(app.strings.NativeBridge.a(11849));
	}

	public static boolean isDatabaseReady() {
		return databaseReady;
	}

	/**
	 * This method will recreate the JavaScript navigator.
	 */
	public static void reinitNavigator() {
		// The old bridge is destroyed before the replacement is built, and the new bridge gets a
		// fresh TanWebView listener, as in onCreate.
		navigator.destroy();

		BankingApplication.navigator = new HbciJavascriptBridge(BankingApplication.instance);
		BankingApplication.navigator.setListener(new TanWebView(BankingApplication.instance, BankingApplication.navigator));
	}

	public static InactivityTimer getTimer() {
		return timer;
	}

	public static ScreenActions getRouter(final Context context) {
		// While the database exists, the first caller's context builds a SessionTimeoutDialog, and
		// later calls reuse it whatever context they pass. Without a database, a
		// SessionTimeoutConfig for MainActivity is used, shared with getLockRouter.
		if (SessionManager.getInstance().isDatabaseExists()) {
			if (contextRouter == null) {
				contextRouter = new SessionTimeoutDialog(context);
			}

			return contextRouter;
		} else {
			if (defaultRouter == null) {
				defaultRouter = new SessionTimeoutConfig(MainActivity.class);
			}

			return defaultRouter;
		}
	}

	/**
	 * Passes every entry of the application's data directory to the file utility.
	 *
	 * @param context the application context
	 */
	public static void clearAppFiles(final Context context) {
		// Listing the parent of the files directory covers the whole app data directory, not only
		// files/. listFiles returns null when that path cannot be listed, and then nothing
		// happens.
		File[] files = context.getFilesDir().getParentFile().listFiles();

		if (files != null) {
			for (File file : files) {
				try {
					org.apache.commons.io.FileUtils.forceDelete(file);
				} catch (IOException e) {
					AppLogFacade.logErrorWithCause(app.strings.NativeBridge.a(11850), app.strings.NativeBridge.a(11851), e);
				}
			}
		}
	}

	public static boolean setLoggedIn(final boolean login) {
		// Returns the value just stored, so callers can chain on the new state.
		return BankingApplication.loginRequired = login;
	}

	public static boolean isLoggedIn() {
		return BankingApplication.loginRequired;
	}

	public static StateToggleReceiver getSettings() {
		return settings;
	}

	public static TanBridge getNavigator() {
		return navigator;
	}

	public static ScreenActions getLockRouter() {
		if (SessionManager.getInstance().isDatabaseExists()) {
			if (lockRouter == null) {
				// Unlike getRouter, this router ends the session, without the two extra options,
				// each time isCancelable is asked, and only then defers to the base answer.
				lockRouter = new SessionTimeoutConfig(MainActivity.class) {
					@Override
					public boolean isCancelable(final ScreenDelegate<?, ?> activity) {
						SessionManager.getInstance().endSession(activity.getContext(), false, false);

						return super.isCancelable(activity);
					}
				};
			}

			return lockRouter;
		} else {
			if (defaultRouter == null) {
				defaultRouter = new SessionTimeoutConfig(MainActivity.class);
			}

			return defaultRouter;
		}
	}

	/**
	 * Provides an instance of the application resources.
	 *
	 * @return the current application resources
	 */
	public static Resources getAppResources() {
		return instance.getResources();
	}

	/**
	 * Carried in the saved-instance bundle across process recreation. fingerprintFlag copies
	 * ProviderBase.isReady() and pinFlag copies whether a session was started.
	 */
	private static final class SavedState implements Serializable {
		private boolean fingerprintFlag;
		private boolean pinFlag;

		private SavedState() {
		}
	}

	private static class InactivityTimer {
		static {
			app.strings.Bootstrap.initialize();
		}

		/**
		 * -1 means no pause is recorded; otherwise it holds elapsedRealtime, which keeps counting
		 * during deep sleep and ignores wall-clock changes.
		 */
		private long pausedAt = -1;
		private Class<? extends Activity> activityClass;

		private InactivityTimer() {
		}

		private void recordPause(final Activity activity) {
			// Pauses count only while the settings receiver reports itself active; otherwise no
			// timeout can be scheduled.
			if (settings.isActive()) {
				activityClass = activity.getClass();
				pausedAt = SystemClock.elapsedRealtime();
			}
		}

		private void scheduleExit(final Activity activity, final SessionCallbacks callbacks) {
			if (activityClass != null) {
				final String TAG2 = app.strings.NativeBridge.a(2930);
				// The snapshot lets the delayed task see whether anything changed meanwhile. A
				// newer recordPause or a clearIfLeft changes pausedAt, which leaves this task
				// doing nothing.
				final long snapshot = pausedAt;

				// A no-argument Handler posts to the calling thread's Looper. The delay is 180 *
				// 1000 = 180000 ms, three minutes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (snapshot == pausedAt && activity.getClass() == activityClass) {

							// Each cleanup step has its own try, so a failure while ending the
							// session still lets the activities finish and the process exit.
							try {
								FingerprintSession.getInstance().clear();

								SessionManager.getInstance().endSession(activity, true, false);
							} catch (final Exception e) {
								AppLogFacade.logDebugWithCause(TAG2, app.strings.NativeBridge.a(2931), e);
							}

							try {
								activity.setResult(Activity.RESULT_CANCELED);
								androidx.core.app.ActivityCompat.finishAffinity(activity);
							} catch (Throwable t) {
								AppLogFacade.logDebugWithCause(TAG2, app.strings.NativeBridge.a(2932), t);
							}

							// Terminates the whole process with status 0 once the session is ended
							// and the task's activities are finished.
							Runtime.getRuntime().exit(0);
						}
					}
				}, 180 * 1000);
			}
		}

		private void clearIfLeft(final Activity next) {
			// Resets only when the next activity is null or of another class. Returning to the
			// same activity class keeps the recorded pause, and a pending exit stays armed.
			if (next == null || next.getClass() != activityClass) {
				activityClass = null;
				pausedAt = -1;
			}
		}
	}

	/**
	 * This class is used to handle activity redirects throughout the application.
	 */
	public static class SessionCallbacks extends ActivityRedirector {
		static {
			app.strings.Bootstrap.initialize();
		}

		public SessionCallbacks(final Class<? extends Activity> activityClass) {
			super(new ActivityRedirector.ClassRedirectCallback(activityClass, globalLock));
		}

		@Override
		public void onRedirect(final Activity next) {
			timer.clearIfLeft(next);

			super.onRedirect(next);
		}

		@Override
		public void onBeforeRedirect(final Activity activity) {
			super.onBeforeRedirect(activity);

			timer.recordPause(activity);
		}

		@Override
		public void redirectIfNeeded(final Activity activity) {
			// Calling clearIfLeft with null always clears, so a pending exit is cancelled on this
			// path and on redirectFragment.
			timer.clearIfLeft(null);

			super.redirectIfNeeded(activity);
		}

		@Override
		public void onAfterRedirect(final Activity activity) {
			super.onAfterRedirect(activity);

			// Scheduling here follows recordPause from onBeforeRedirect. If nothing was recorded,
			// activityClass is null and nothing is posted.
			timer.scheduleExit(activity, this);
		}

		@Override
		public void redirectFragment(final Fragment fragment) {
			timer.clearIfLeft(null);

			super.redirectFragment(fragment);
		}

		@Override
		public void prepareRedirect(final Activity activity, final Bundle savedInstanceState) {
			final String suffix = app.strings.NativeBridge.a(16911);
			final String TAG2 = app.strings.NativeBridge.a(16912);

			boolean dbExists = SessionManager.getInstance().isDatabaseExists();

			// State is saved only when the database exists and a ProviderBase instance is present;
			// the other cases are just logged.
			if (dbExists) {
				ProviderBase provider = ProviderBase.getInstance();

				if (provider != null) {
					SavedState data = new SavedState();

					data.fingerprintFlag = provider.isReady();
					data.pinFlag = SessionManager.getInstance().isSessionStarted();

					AppLogFacade.logDebug(TAG2, app.strings.NativeBridge.a(16913) + activity.getClass().getSimpleName() + app.strings.NativeBridge.a(16914) + data.pinFlag + suffix);

					savedInstanceState.putSerializable(app.strings.NativeBridge.a(16915), data);
				} else {
					AppLogFacade.logDebug(TAG2, app.strings.NativeBridge.a(16916) + activity.getClass().getSimpleName() + suffix);
				}
			} else {
				AppLogFacade.logDebug(TAG2, app.strings.NativeBridge.a(16917) + activity.getClass().getSimpleName() + suffix);
			}
		}

		@Override
		public Class<? extends Activity> getRedirectClass(final Activity activity, final Bundle savedInstanceState) {
			final String TAG2 = app.strings.NativeBridge.a(16909);

			// When logged in, MainActivity stays where it is (null means no redirect), and any
			// other activity is sent to MainActivity.
			if (isLoggedIn()) {
				if (activity.getClass() == MainActivity.class) {
					return null;
				} else {
					AppLogFacade.logDebug(TAG2, app.strings.NativeBridge.a(16908));

					return MainActivity.class;
				}
			} else if (ProviderBase.getInstance() == null) {
				// Applies the previously selected action bar theme; forIndex gets -1 as its
				// fallback and may return null, in which case no theme is activated.
				ActionBarTheme actionbarTheme = ActionBarTheme.forIndex(SessionManager.getInstance().bankState().getApplicationSettings(activity).getPreviousSelectedTheme(), -1);

				if (actionbarTheme != null) {
					actionbarTheme.activate();
				}

				if (SessionManager.getInstance().isDatabaseExists()) {
					SavedState data = savedInstanceState != null ? (SavedState) savedInstanceState.getSerializable(app.strings.NativeBridge.a(16910)) : null;

					// A pinFlag restored from the bundle means the process was recreated during a
					// session. Login is restored, stored package TANs are cleared, and startup
					// runs in default mode when fingerprintFlag is set, otherwise with nulls.
					if (data != null && data.pinFlag) {
						setLoggedIn(true);

						TanStore.clearPackageTans(activity);

						if (data.fingerprintFlag) {
							StartupHelper.initializeDefault();
						} else {
							StartupHelper.initialize(null, null);
						}

						AppLogFacade.logDebug(TAG2, app.strings.NativeBridge.a(16908));

						return MainActivity.class;
					}
				}

				// Reached when there is no database, no saved state or no started session; startup
				// is initialized and the current activity stays.
				StartupHelper.initialize(null, null);
			}

			// Also reached when not logged in but a ProviderBase already exists; no startup
			// initialization is done on that path.
			return null;
		}

		@Override
		public boolean isRedirectEnabled() {
			// Redirects are enabled only while logged in. shouldRedirect always answers false and
			// checkRedirect always answers true.
			return isLoggedIn();
		}

		@Override
		public boolean shouldRedirect(Activity activity) {
			return false;
		}

		@Override
		public boolean checkRedirect(final Activity activity) {
			return true;
		}
	}

	public static boolean isSecure() {
		// Set in onCreate from RatingDialogController.isAvailable.
		return securityOk;
	}

	/**
	 * The app runs restricted when its encryption could not be set up at start: no bank is
	 * recorded and only exempt functions may log on.
	 */
	public static boolean isRestrictedMode() {
		return encryptionFailed;
	}

	/**
	 * Checks the availability of the export targets if the feature flag allows it.
	 */
	private void sendExports() {
		if (FeatureFlagsHolder.getFeatureFlags().isExportEnabled()) {
			// The list only ever holds the export helper's production target.
			List<String> targets = new ArrayList<>();

			targets.add(new ExportHelper(this).getProdTarget());

			AppInstallChecker.getInstance().checkAvailability(targets);
		}
	}

	/**
	 * Registers the RSA public key from {@link #getPublicKeySpec()} with the signer.
	 *
	 * @throws InvalidKeySpecException if the public key specification was invalid
	 * @throws NoSuchAlgorithmException if the key algorithm is not available
	 */
	private void pinPublicKey() throws InvalidKeySpecException, NoSuchAlgorithmException {
		final RSAPublicKeySpec keySpec = getPublicKeySpec();
		// The algorithm name comes from the string bridge; generatePublic throws
		// InvalidKeySpecException if the spec does not fit that factory.
		KeyFactory factory = KeyFactory.getInstance(app.strings.NativeBridge.a(11854));
		PublicKey pubKey = factory.generatePublic(keySpec);

		// The flag argument is passed as true; onCreate turns a failure here into restricted mode
		// instead of a crash.
		Signer.create(pubKey, true);
	}

	@Override
	public void attachBaseContext(final Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed right after the base context is attached, before code from
		// secondary dex files is loaded.
		androidx.multidex.MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// On a pending restart nothing below runs, so instance, navigator and the status flags
		// keep their defaults.
		if (AppRestarter.isRestartRequested(this)) {
			return;
		}

		PushIntentService.createNotificationChannel(this);

		SSLPinningConfig.load(this);
		FirebaseApp.initializeApp(this);

		// Loads the config plugin without a forced reload; its logger setting switches AppLog and
		// its production flag configures crash reporting.
		final ConfigPlugin configPlugin = ConfigLoader.loadPlugin(this, false);
		AppLog.setEnabled(configPlugin.getLogger().isEnabled());

		CrashReporter.getInstance().init(this, configPlugin.isProduction());

		sendExports();

		BankingApplication.instance = this;

		SecureRandomFix.initSecureRandom();

		// Resetting here lets showStartupError display its dialog once per process.
		dialogShown = false;

		settings.register(this);

		ValidationMessages.init(this);

		SessionLogoutProvider.getInstance(true);
		DefaultServiceProvider.getInstance(true);

		try {
			pinPublicKey();
		} catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
			encryptionError = BankingUtils.getEncryptionInitializationError(this);
			encryptionFailed = true;
		}

		// handle uncaught exceptions
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// Wraps the previous default handler: ending the session runs first, and its failure is
		// only logged. If even logging fails, the previous handler runs and the logging error is
		// rethrown; otherwise the previous handler always receives the original exception.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(final Thread thread, final Throwable ex) {
				try {
					SessionManager.getInstance().endSession(getApplicationContext(), true, true);
				} catch (final Throwable t) {
					try {
						AppLogFacade.logErrorWithCause(BankingApplication.this.getClass().getSimpleName(), app.strings.NativeBridge.a(16904), t);
					} catch (final Throwable inner) {
						defaultHandler.uncaughtException(thread, ex);
						throw inner;
					}
				}
				defaultHandler.uncaughtException(thread, ex);
			}
		});

		DeviceInfo.loadPackageInfo(this);

		DeviceInfo.collectDeviceInfo(this);

		SharedPreferences sharedPreferences = getSharedPreferences(app.strings.NativeBridge.a(11855), Context.MODE_PRIVATE);

		// Runs only when the stored value equals the default returned for a missing key, so a key
		// is generated once and kept afterwards.
		if (app.strings.NativeBridge.a(11857).equals(sharedPreferences.getString(app.strings.NativeBridge.a(11856), app.strings.NativeBridge.a(11857)))) {
			try {
				String password = StringCipher.generateKey();

				StringCipher tempCipher = new StringCipher();

				tempCipher.setPassphrase(app.strings.NativeBridge.a(11858));

				try {
					// A cipher failure is only logged, and password keeps the generated value,
					// which is then stored.
					password = tempCipher.encrypt(password);
				} catch (final CipherException e) {
					AppLogFacade.logErrorWithCause(app.strings.NativeBridge.a(11859), app.strings.NativeBridge.a(11860), e);
				}

				SharedPreferences.Editor editor = getSharedPreferences(app.strings.NativeBridge.a(11855), Context.MODE_PRIVATE).edit();

				editor.putString(app.strings.NativeBridge.a(11856), password);
				// commit writes synchronously, so the key is on disk before startup continues.
				editor.commit();
			} catch (NoSuchAlgorithmException nat) {
				encryptionError = BankingUtils.getEncryptionInitializationError(this);
				encryptionFailed = true;
			}
		}

		// The migration is registered before checkDatabase, so the check can run it; a null result
		// marks the database unavailable.
		DatabaseHelper.registerDatabaseInitializer(new DatabaseMigration());

		databaseReady = SessionManager.getInstance().checkDatabase(this) != null;

		// Set fingerprint provider
		FingerprintSettings.setProvider(new FingerprintSettingsProvider(this));

		navigator = new HbciJavascriptBridge(this);
		// The bridge and its TanWebView listener reference each other, so the bridge is built
		// first and the listener attached afterwards.
		navigator.setListener(new TanWebView(this, navigator));

		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Clears a private boolean field on this context's ViewConfiguration by reflection;
			// any reflection failure is logged and startup continues.
			Field declaredField = ViewConfiguration.class.getDeclaredField(app.strings.NativeBridge.a(11861));
			if (declaredField != null) {
				declaredField.setAccessible(true);
				declaredField.setBoolean(config, false);
			}
		} catch (final SecurityException | IllegalAccessException | NoSuchFieldException e) {
			AppLogFacade.logErrorWithCause(BankingApplication.class.getName(), app.strings.NativeBridge.a(11862), e);
		}

		BankingApplication.securityOk = RatingDialogController.getInstance().isAvailable(this);
		AppContextProvider.setContext(this);
		ScanFlow.setSession(new NetworkConfig());
		BrokerageNavigator.setInstance(new BrokerageSessionImpl());

		// WebView debugging needs both a non-production config and a debuggable build; either one
		// alone leaves it off.
		if (!ConfigLoader.loadPlugin(null, false).isProduction() && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	public static RSAPublicKeySpec getPublicKeySpec() {
		// Each BigInteger is parsed in base 10; the first is the modulus and the second the public
		// exponent.
		return new RSAPublicKeySpec(new BigInteger(app.strings.NativeBridge.a(11852)), new BigInteger(app.strings.NativeBridge.a(11853)));
	}

	public static boolean showStartupError(final ActivityDelegate<?, ?> delegate) {
		// Only the first call per process shows anything; later calls return false at once.
		if (dialogShown) {
			return false;
		}

		dialogShown = true;

		if (encryptionError != null) {
			DialogInterface.OnClickListener warning = null;
			// The listener is only attached in restricted mode, where confirming the dialog
			// unmasks the delegate.
			if (encryptionFailed) {
				warning = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						delegate.setMasked(false);
					}
				};
			}
			delegate.showErrorDialog(encryptionError, warning);

			// The return value is true only for restricted mode. The database-unavailable dialog
			// and the no-error case both return false.
			return encryptionFailed;
		} else if (!databaseReady) {
			// database not ready? -> inform user
			delegate.showErrorDialog(BankingUtils.getDatabaseUnavailableError(delegate.getContext()), (DialogInterface.OnClickListener) null);
		}

		return false;
	}
}
