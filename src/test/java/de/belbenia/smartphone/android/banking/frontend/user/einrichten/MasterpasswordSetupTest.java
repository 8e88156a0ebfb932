package de.belbenia.smartphone.android.banking.frontend.user.einrichten;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.multibanking.frontend.wizard.MBMasterpasswordActivity;
import de.sparda.banking.privat.R;

import app.dialog.messages.RequestCode;
import app.strings.NativeBridge;
import pssssqh.n_2;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

/**
 * First run: from the landing page that the start reaches, through the new master password's input,
 * to the confirmation page and on to the access setup (whose bank lookup then needs the bank's
 * server), which shows the access-data fields only once a bank is found for the code.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox apart from AppStartTest's (native graphics), which leaves the app's process state behind.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MasterpasswordSetupTest {

	@Test
	public void newMasterPasswordLeadsFromTheLandingPageToTheAccessSetup() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity main = start(awaitNextActivity(app, splash));

		main.findViewById(R.id.landingpageAction).performClick();
		IntentForResult input = nextForResult(main, MBMasterpasswordActivity.class, RequestCode.MASTERPASSWORD_EINGABE_REQUEST_CODE);
		Activity password = start(handOver(input.intent));
		assertEquals("a new password asks for no old one", View.GONE, password.findViewById(R.id.pnl_old_input).getVisibility());
		for (int field : new int[] {R.id.txt_old_input, R.id.txt_new_input, R.id.txt_new_confirmation}) {
			assertTrue("a password field hides what is typed",
					((EditText) password.findViewById(field)).getTransformationMethod() instanceof PasswordTransformationMethod);
		}
		View save = password.findViewById(R.id.btn_right);
		EditText entry = password.findViewById(R.id.txt_new_input);
		TextView hint = password.findViewById(R.id.lbl_fehler_new_kennwort);
		assertFalse("nothing typed, nothing to save", save.isEnabled());

		// Four characters are below the minimum of five: saving stays off and the length hint shows.
		entry.setText("Ab1!");
		assertFalse(save.isEnabled());
		assertEquals(app.getString(R.string.masterpassword_mindest_zeichen), hint.getText().toString());
		// Five characters of one kind are enough; the hint goes.
		entry.setText("abcde");
		assertTrue(save.isEnabled());
		assertEquals(View.GONE, hint.getVisibility());
		entry.setText("");
		assertFalse(save.isEnabled());

		// Saving hides the keyboard through a system service named by a hidden lookup, which does not
		// work here: the input screen's result (new password confirmed) is handed back under the key
		// the landing page reads it by.
		Intent result = new Intent().putExtra(n_2.a(8464), "Geheim12");
		shadowOf(main).receiveResult(input.intent, Activity.RESULT_OK, result);
		IntentForResult landing = nextForResult(main, MasterpasswordLandingpageActivity.class,
				RequestCode.MASTERPASSWORD_LANDING_REQUEST_CODE);
		Activity confirm = start(handOver(landing.intent));
		assertEquals(app.getString(R.string.masterpassword_landingpage_endtext),
				((TextView) confirm.findViewById(R.id.landingpageText)).getText().toString());
		confirm.findViewById(R.id.landingpageAction).performClick();
		IntentForResult setup = nextForResult(confirm, ZugangEinrichtenActivity.class, RequestCode.ERSTZUGANG_REQUEST_CODE);

		// The access setup: the access-data panel and the customer-id panel in it start gone, and a
		// bank code too short for a lookup keeps them so once typing has paused for 600 ms.
		Activity access = start(handOver(setup.intent));
		((EditText) access.findViewById(R.id.txt_bankleitzahl_input)).setText("1234");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		for (int field : new int[] {R.id.txt_vrnetkey_input, R.id.txt_pin_input, R.id.txt_kundenid_input}) {
			assertFalse(access.getResources().getResourceEntryName(field), access.findViewById(field).isShown());
		}
		assertTrue(access.findViewById(R.id.txt_bankleitzahl_input).isShown());
		// The info buttons, shown once the bank has a hint, carry a picture to tap.
		for (int info : new int[] {R.id.btn_info_first, R.id.btn_info_second}) {
			assertNotNull(access.getResources().getResourceEntryName(info), ((ImageView) access.findViewById(info)).getDrawable());
		}

		// Leaving the confirmation page without an access goes back to the password input.
		shadowOf(main).receiveResult(landing.intent, Activity.RESULT_CANCELED, null);
		nextForResult(main, MBMasterpasswordActivity.class, RequestCode.MASTERPASSWORD_EINGABE_REQUEST_CODE);
	}

	/**
	 * Robolectric creates the app's Application again for each test in one process; the app opens its
	 * database helper and registers the database's initializer once a process.
	 */
	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	private static IntentForResult nextForResult(Activity from, Class<?> target, RequestCode code) {
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("opens " + target.getSimpleName(), next);
		assertEquals(target.getName(), next.intent.getComponent().getClassName());
		// A fragment's request carries the fragment's index above the low 16 bits.
		assertEquals(code.getCode(), next.requestCode & 0xFFFF);
		return next;
	}

	/**
	 * The sender and the receiving screen name the args' extra by two hidden lookups, which here give
	 * two different texts: the app's own args are handed on under the key the receiver reads.
	 */
	private static Intent handOver(Intent intent) {
		Bundle extras = intent.getExtras();
		for (String key : extras.keySet()) {
			intent.putExtra(NativeBridge.get(8382), extras.getSerializable(key));
		}
		return intent;
	}


}
