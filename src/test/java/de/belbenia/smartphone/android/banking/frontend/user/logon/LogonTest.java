package de.belbenia.smartphone.android.banking.frontend.user.logon;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.sparda.banking.privat.R;

import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.db.OrmDatabaseHelper.LoadResult;
import app.session.AppSettings;
import app.session.SessionManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logon after setup with a wrong master password. The database's outcome (LoginTask's result, which
 * LoginTask posts to the screen) is made by the test: opening the database with a password hangs on
 * hidden values (the salt's preference keys, the hash algorithm's name), and so does the logon button
 * (it hides the keyboard through a system service named by a hidden lookup).
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox apart from AppStartTest's (native graphics), which leaves the app's process state behind.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LogonTest {

	@Test
	public void wrongMasterPasswordsCountDownAndTheFifthWipesTheStoredData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File database = storeData(app);
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		FragmentActivity main = (FragmentActivity) start(awaitNextActivity(app, splash));
		assertNull("stored data: no first-run landing page", main.findViewById(R.id.landingpageAction));
		LogonFragment.LogonScreen screen = screenOf(main);
		EditText input = main.findViewById(R.id.txt_masterpassword);
		TextView error = main.findViewById(R.id.lbl_error_masterpassword);
		assertEquals("no error counted yet", "", error.getText().toString());

		// An opened database whose password check fails counts like a rejected one.
		LoadResult[] results = {LoadResult.WRONG_PASSWORD, LoadResult.SUCCESS, LoadResult.WRONG_PASSWORD};
		for (int attempt = 1; attempt <= 3; attempt++) {
			logon(screen, main, input, results[attempt - 1]);
			assertEquals(app.getString(R.string.remaining_masterpassword_attempts, 5 - attempt), error.getText().toString());
			assertEquals(app.getString(R.string.remaining_masterpassword_attempts_dialog, 5 - attempt), dialogMessage());
			assertEquals("the field is emptied", "", input.getText().toString());
		}
		logon(screen, main, input, LoadResult.WRONG_PASSWORD);
		assertEquals(app.getString(R.string.last_masterpassword_attempt), error.getText().toString());
		assertEquals(app.getString(R.string.last_masterpassword_attempt_dialog), dialogMessage());
		assertTrue(database.exists());

		// The fifth wrong password wipes the stored data; confirming resets the app's state.
		logon(screen, main, input, LoadResult.WRONG_PASSWORD);
		assertFalse(database.exists());
		assertTrue(dialogMessage().startsWith(app.getString(R.string.too_many_masterpassword_attempts, 5, "")));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", error.getText().toString());
		assertEquals("the count starts over", -5, settings(app).getRemainingMasterpasswordAttempts());
	}

	@Test
	public void attemptsCountUntilACorrectPasswordAndAFailedWipeStaysAtTheLimit() {
		Application app = RuntimeEnvironment.getApplication();
		AppSettings settings = settings(app);
		assertEquals("nothing counted", -5, settings.getRemainingMasterpasswordAttempts());
		assertEquals(4, SessionManager.getInstance().handleMasterpasswordError(app));
		assertEquals(3, SessionManager.getInstance().handleMasterpasswordError(app));
		assertEquals(3, settings.getRemainingMasterpasswordAttempts());
		settings.handleCorrectMasterpassword(app);
		assertEquals("a correct password clears the count", -5, settings.getRemainingMasterpasswordAttempts());

		// Without a database file to delete the wipe fails: -1, and the count stays at the limit, so
		// the next wrong password tries again.
		for (int attempt = 1; attempt < 5; attempt++) {
			settings.handleMasterpasswordError(app);
		}
		assertEquals(-1, SessionManager.getInstance().handleMasterpasswordError(app));
		assertEquals(0, settings.getRemainingMasterpasswordAttempts());
		assertEquals(-1, settings.handleMasterpasswordError(app));
	}

	/**
	 * Robolectric creates the app's Application again for each test in one process; the app opens its
	 * database helper and registers the database's initializer once a process.
	 */
	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	/** The data that the access setup stores, and the start's check that finds it. */
	private static File storeData(Application app) {
		DatabaseHelper helper = DatabaseHelper.getHelper(app, false);
		helper.getWritableDatabase();
		assertTrue(SessionManager.getInstance().checkDatabase(app));
		return helper.getDataBaseFile();
	}

	/** What LoginTask posts when the database answers: the outcome and whether the password checked out. */
	private static void logon(LogonFragment.LogonScreen screen, Activity main, EditText input, LoadResult result) {
		input.setText("Falsch12");
		new LoginResultRunnable(new LoginTask(screen, main, null, null, main, input.getText().toString()), result, false).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LogonFragment.LogonScreen screenOf(FragmentActivity main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof LogonFragment) {
				return (LogonFragment.LogonScreen) ((LogonFragment) fragment).getDelegate();
			}
		}
		throw new AssertionError("the logon screen is shown");
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	private static AppSettings settings(Application app) {
		return SessionManager.getInstance().bankState().getApplicationSettings(app);
	}


}
