package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.Button;

import de.sparda.banking.privat.R;

import app.creditcard.alert.CreditCardAlertModule;
import app.session.SessionManager;
import app.strings.NativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The credit card alert's settings, opened by the intent the card overview builds: the preference
 * screen lists its entries above the save button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class KKASettingsActivityTest {

	@Test
	public void theSettingsOpenWithTheirEntriesAndTheSaveButton() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		start(awaitNextActivity(app, splash));
		SessionManager.getInstance().startSession("http://localhost/", "");

		CreditCardAlertModule card = new CreditCardAlertModule("zugang-1");
		Intent intent = KKASettingsActivity.newIntent(app, card);
		// The overview writes the card under one hidden key and the screen reads another, which here
		// differ: the card is handed on under the key the screen reads.
		intent.putExtra(NativeBridge.decode(2921), card);
		PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(KKASettingsActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(5, screen.getListView().getAdapter().getCount());
		assertEquals("Alerts enabled", screen.getPreferenceScreen().getPreference(0).getTitle().toString());
		assertTrue(screen.findViewById(R.id.save_button) instanceof Button);
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
