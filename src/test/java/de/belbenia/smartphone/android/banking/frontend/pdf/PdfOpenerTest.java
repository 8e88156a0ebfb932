package de.belbenia.smartphone.android.banking.frontend.pdf;

import static de.belbenia.smartphone.android.banking.app.run.AppHost.awaitNextActivity;
import static de.belbenia.smartphone.android.banking.app.run.AppHost.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.sparda.banking.privat.R;

import app.log.PermissionRequester;
import app.res.ResourceIds;
import app.strings.NativeBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * An attachment's download on a device (PdfOpener from a screen of the hub): without the storage
 * permission the answer "denied" says why; with it granted a PDF reader is offered.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfOpenerTest {

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	private final PdfFileInfo attachment = new PdfFileInfo("http://localhost/doc.pdf", "Anhang", null);

	@Test
	public void deniedStorageSaysWhyAndGrantedOffersAReader() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity hub = startHubWithAReader();

		new PdfOpener((PermissionRequester.Host) hub, attachment).warnIfLarge();
		hub.onRequestPermissionsResult(20, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(app.getString(ResourceIds.permission_denied_storage), latestDialogMessage());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new PdfOpener((PermissionRequester.Host) hub, attachment).warnIfLarge();
		assertEquals(app.getString(R.string.pdf_hint_message), latestDialogMessage());
	}

	// The download runs on a worker thread; when it fails (here always: its request method is a
	// hidden value), the error message shows.
	@Test
	public void aFailedDownloadShowsTheErrorMessage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity hub = startHubWithAReader();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		new PdfOpener((PermissionRequester.Host) hub, attachment).warnIfLarge();
		shadowOf(Looper.getMainLooper()).idle();

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String shown = latestDialogMessage();
		for (int i = 0; i < 100 && !shown.equals(app.getString(R.string.pdf_error_loading)); i++) {
			Thread.sleep(50);
			shown = latestDialogMessage();
		}

		assertEquals(app.getString(R.string.pdf_error_loading), shown);
	}

	/**
	 * The hub the launcher reaches, with an installed reader for the intent the opener asks about
	 * (its action and type are hidden values, taken through the same lookup).
	 */
	private static Activity startHubWithAReader() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity hub = start(awaitNextActivity(app, splash));
		ResolveInfo reader = new ResolveInfo();
		reader.activityInfo = new ActivityInfo();
		reader.activityInfo.packageName = "org.example.reader";
		reader.activityInfo.name = "org.example.reader.View";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(NativeBridge.resolve(12354)).setType(NativeBridge.resolve(12355)), reader);
		return hub;
	}

	private static String latestDialogMessage() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}
}
