/*
 * Checks the route the activation navigator takes for an app whose activation session is already
 * registered. The test starts the app from its launcher and waits for the main screen that
 * follows. It sets the PromonSession state and token, then runs the navigator from the main
 * screen's presenter and reads the dialog it shows.
 */
package de.belbenia.smartphone.android.banking.frontend.promon;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import app.session2.AppState;
import app.session2.PromonSession;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The activation route, chosen by the state of the activation session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ActivationNavigatorTest {

	@Test
	public void aRegisteredAppNamesItsActivationToken() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity main = start(awaitNextActivity(app, splash));
		// With state REGISTERED, the navigator answers with a dialog that names the token.
		PromonSession.getCurrent().setState(AppState.REGISTERED);
		PromonSession.getCurrent().setToken("T-4711");

		new ActivationNavigator((ScreenDelegate<?, ?>) ((BaseActivity<?, ?>) main).getPresenter(), null).navigateWithAccounts(null, null);
		// Idling lets the dialog be shown before the latest one is read.
		shadowOf(Looper.getMainLooper()).idle();

		// The expected text is the resource formatted with the token, here T-4711.
		assertEquals(main.getString(R.string.info_app_registered_message, "T-4711"),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
	}

	/**
	 * Ends the app after the test, so the next test starts its own.
	 */
	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
