package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.settings;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.AlertSettings;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.BillingContractItem;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationPhoneNumber;
import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.NotificationSettings;

import app.creditcard.alert.CreditCardAlertModule;
import app.session.SessionManager;
import app.strings.NativeBridge;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The credit card alert's SMS settings: with nothing chosen yet, the first billing contract and
 * the first mobile number are taken; the number, contract and reset entries follow the SMS switch;
 * leaving hands the edited settings back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class KKASettingsSMSActivityTest {

	@Test
	public void smsSettingsTakeDefaultsFollowTheSwitchAndGoBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		start(awaitNextActivity(app, splash));
		// The session a logon leaves: the card module's client is built for the bank's host, here
		// this machine (no request is sent).
		SessionManager.getInstance().startSession("http://localhost/", "");

		BillingContractItem contract = new BillingContractItem("VG-7", "K-1", "Abrechnung Gold");
		AlertSettings settings = new AlertSettings(new CreditCardAlertModule("zugang-1"), new NotificationSettings(),
				Arrays.asList(new NotificationPhoneNumber("0171 111", "id-1"), new NotificationPhoneNumber("0172 222", "id-2")),
				Arrays.asList(contract, new BillingContractItem("VG-8", "K-1", "Abrechnung Classic")), null, false);
		Intent intent = new Intent(app, KKASettingsSMSActivity.class);
		// The settings screen hands its settings on under a hidden key that here differs from the
		// one this screen reads: the app's own settings are handed on under the receiver's key.
		intent.putExtra(NativeBridge.get(8382), settings);
		PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(KKASettingsSMSActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListPreference number = (ListPreference) screen.findPreference(NativeBridge.a(20213));
		assertEquals("0171 111", number.getSummary().toString());
		assertEquals(contract, settings.getBenachrichtigungsEinstellung().getAbrechnungsVGReferenz());
		assertFalse("SMS off: no number to choose", number.isEnabled());

		screen.findPreference(NativeBridge.a(20212)).getOnPreferenceChangeListener().onPreferenceChange(null, Boolean.TRUE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(number.isEnabled());
		number.getOnPreferenceChangeListener().onPreferenceChange(number, "id-2");
		assertEquals("0172 222", number.getSummary().toString());

		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		NotificationSettings back = ((AlertSettings) result.getSerializableExtra(result.getExtras().keySet().iterator().next()))
				.getBenachrichtigungsEinstellung();
		assertTrue(back.getSmsBeiAuslandstransaktion());
		assertEquals("id-2", back.getSmsKommunikationsID());
		assertEquals(contract, back.getAbrechnungsVGReferenz());
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
