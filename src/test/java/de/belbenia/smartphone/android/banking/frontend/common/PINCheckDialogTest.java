package de.belbenia.smartphone.android.banking.frontend.common;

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
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.sparda.banking.privat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The PIN prompt of an access's logon: an access with no known PIN asks for it; confirm waits for a
 * PIN, and a PIN confirmed without the save switch is held for the session only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PINCheckDialogTest {

	@Test
	public void anAccessWithoutPinAsksForItWithTheSaveSwitch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		BaseActivity<?, ?> main = (BaseActivity<?, ?>) start(awaitNextActivity(app, splash));

		BankAccess access = new BankAccess("12345678", "kunde-1", "Testbank");
		// The logon starts its session at the bank's base URL, a hidden value that here is no URL:
		// the logon is entered at the step that follows, which makes sure of the PIN.
		boolean[] continued = {false};
		new LogonController(main, null).ensurePin(access, () -> {
			continued[0] = true;
			return kotlin.Unit.INSTANCE;
		});
		shadowOf(Looper.getMainLooper()).idle();

		PINCheckDialog dialog = (PINCheckDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Testbank", dialog.lblBankname.getText().toString());
		assertFalse("no PIN yet", dialog.rightButton.isEnabled());
		dialog.pinInput.setText("12345");
		assertTrue(dialog.rightButton.isEnabled());
		CompoundButton savePin = dialog.findViewById(R.id.switch_save_pin);
		assertFalse("the PIN is not saved unless chosen", savePin.isChecked());

		// Confirmed without saving: the logon goes on with the PIN held for this session only.
		dialog.rightButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(continued[0]);
		assertEquals("12345", access.getUsedPIN());
		assertNull(access.getPin());
	}

	@Test
	public void theBackKeyReportsACancel() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity main = start(awaitNextActivity(app, splash));

		String[] result = {"none"};
		PINCheckDialog dialog = new PINCheckDialog(main, "Testbank", "kunde-1", (pin, savePin) -> result[0] = pin);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull("the caller is told of the cancel", result[0]);
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
