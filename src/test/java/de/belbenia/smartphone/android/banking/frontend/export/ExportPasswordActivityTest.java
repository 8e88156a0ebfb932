package de.belbenia.smartphone.android.banking.frontend.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res2.ViewIds;
import de.sparda.banking.privat.R;

/**
 * The export's password screen, opened as the export onboarding dialog opens it. Continue hands
 * the password to ExportHelper, whose cipher names its algorithms by hidden strings: that part
 * and the share to the other app don't run here, nor do the buttons' clicks (they hide the keyboard
 * through a service named by a hidden string), so this stops at the password gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportPasswordActivityTest {

	@Test
	public void continueWaitsForAnAcceptedAndConfirmedPassword() {
		Application app = RuntimeEnvironment.getApplication();
		ExportPasswordActivity screen = Robolectric.buildActivity(ExportPasswordActivity.class,
				new Intent(app, ExportPasswordActivity.class)).setup().get();
		View next = screen.findViewById(ViewIds.btn_right);
		assertTrue("the password is not shown", screen.txtNewInput.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertTrue("nor its confirmation", screen.txtNewConfirmation.getTransformationMethod() instanceof PasswordTransformationMethod);

		assertFalse("nothing typed yet", next.isEnabled());
		assertEquals(View.VISIBLE, screen.lblFehlerKennwortNeu.getVisibility());
		assertEquals(screen.getString(R.string.masterpassword_mindest_zeichen), screen.lblFehlerKennwortNeu.getText().toString());

		screen.txtNewInput.setText("Ab1!");
		assertFalse("four characters are too short", next.isEnabled());
		assertEquals(View.VISIBLE, screen.lblFehlerKennwortNeu.getVisibility());

		screen.txtNewInput.setText("Kx7#qPw2");
		assertEquals("an accepted password hides the hint", View.GONE, screen.lblFehlerKennwortNeu.getVisibility());
		assertEquals("typing the password doesn't flag the empty confirmation",
				View.GONE, screen.lblFehlerKennwortConfirm.getVisibility());
		assertFalse("not confirmed yet", next.isEnabled());

		screen.txtNewConfirmation.setText("Kx7#qPw");
		assertFalse(next.isEnabled());
		assertEquals(View.VISIBLE, screen.lblFehlerKennwortConfirm.getVisibility());
		assertEquals(screen.getString(R.string.password_no_match), screen.lblFehlerKennwortConfirm.getText().toString());

		screen.txtNewConfirmation.setText("Kx7#qPw2");
		assertTrue("accepted and confirmed", next.isEnabled());
		assertEquals(View.GONE, screen.lblFehlerKennwortConfirm.getVisibility());

		screen.txtNewInput.setText("Kx7#qPw23");
		assertFalse("changing the password again undoes the match", next.isEnabled());
	}
}
