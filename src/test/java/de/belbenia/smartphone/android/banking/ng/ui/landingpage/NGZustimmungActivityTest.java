package de.belbenia.smartphone.android.banking.ng.ui.landingpage;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import de.belbenia.smartphone.android.banking.frontend.pdf.PDFAnhangAnzeigeActivity;
import de.belbenia.smartphone.android.banking.frontend.pdf.PdfFileInfo;
import de.sparda.banking.privat.R;

import app.brokerage.session.BrokerageNavigator;
import app.strings.NativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The brokerage consent, opened by the intent the brokerage host builds: Next waits for a choice,
 * "not now" closes the screen, and its PDF opens once storage is granted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NGZustimmungActivityTest {

	@Test
	public void nextWaitsForAChoiceAndNotNowCloses() throws Exception {
		NGZustimmungActivity screen = open();

		assertFalse(screen.btnNext.isEnabled());
		click(screen, R.id.ng_zstmmng_rb_accept);
		assertEquals(R.id.ng_zstmmng_rb_accept, screen.radioGroup.getCheckedRadioButtonId());
		assertTrue(screen.btnNext.isEnabled());
		click(screen, R.id.ng_zstmmng_rb_notnow);
		assertEquals(R.id.ng_zstmmng_rb_notnow, screen.radioGroup.getCheckedRadioButtonId());

		click(screen, R.id.zstmmng_btnNext);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void grantingStorageOpensTheConsentPdf() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NGZustimmungActivity screen = open();
		click(screen, R.id.ng_zstmmng_lyt_pdf);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		screen.onRequestPermissionsResult(20, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});

		// The PDF goes to the internal viewer: the device check names its ABI by a hidden value, so
		// here the emulator path is taken (the viewer's argument key is hidden too, read through the
		// same lookup).
		Intent viewer = awaitNextActivity(app, screen);
		assertEquals(new ComponentName(app, PDFAnhangAnzeigeActivity.class), viewer.getComponent());
		assertEquals("zustimmung.pdf", ((PdfFileInfo) viewer.getSerializableExtra(NativeBridge.get(8362))).getUrl());
	}

	/** The app started to the hub, then the consent opened by the intent the brokerage host builds. */
	private static NGZustimmungActivity open() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		start(awaitNextActivity(app, splash));

		Intent intent = NGZustimmungActivity.createIntent("zustimmung.pdf", BrokerageNavigator.getInstance());
		intent.setClass(app, NGZustimmungActivity.class);
		// The intent's extras are written and read under hidden keys that here differ: they are
		// handed on under the keys the screen reads.
		intent.putExtra(NativeBridge.a(11910), BrokerageNavigator.getInstance());
		intent.putExtra(NativeBridge.a(11911), "zustimmung.pdf");
		NGZustimmungActivity screen = Robolectric.buildActivity(NGZustimmungActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** A tap; the screen's click handlers take one tap at a time, until the main looper has run. */
	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
