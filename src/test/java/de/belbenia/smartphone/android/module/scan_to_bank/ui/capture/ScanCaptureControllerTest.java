package de.belbenia.smartphone.android.module.scan_to_bank.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.BarCodeCaptureView;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.licensing.LicenseValidator;

import app.bank.transfer.ActivityIntentFactory;
import app.base.lib.core.module.scan.StringIds;
import app.resources3.ViewIds;
import app.strings.NativeBridge;
import de.belbenia.smartphone.android.banking.app.run.AppHost;
import de.belbenia.smartphone.android.module.scan_to_bank.ui.BasisS2BActivity;
import h.a.a.a.i.b.payment.PaymentSettings;

/**
 * Scan-to-bank on the capture SDK without a licence (the project has none): the screen opens from
 * the intent the app builds, the capture experience takes no picture, a picture forced with the
 * shutter ends in the app's failure message (the image processing refuses) with the picture in
 * review, and the QR scanner, which shows no shutter, ends a refused read in the QR failure message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCaptureControllerTest {

	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}

	@Test
	public void invoiceScanTakesNoPictureAndAForcedOneEndsInTheFailureMessage() throws Exception {
		BasisS2BActivity screen = openScanner();
		BarCodeCaptureView camera = screen.findViewById(ViewIds.view_capture);
		View shutter = screen.findViewById(ViewIds.take_picturebutton);
		int[] reviewButtons = {ViewIds.button_nextpage, ViewIds.button_process, ViewIds.button_retry};
		// Capture mode at 480x800: the camera and the shutter take room, the review's buttons don't show.
		AppHost.screenshot(screen, "scan-capture.png");
		assertTrue("the camera shows", camera.isShown() && camera.getHeight() > 0);
		assertTrue("the shutter shows", shutter.isShown() && shutter.getHeight() > 0);
		for (int button : reviewButtons) {
			assertFalse("no review button in capture mode", screen.findViewById(button).isShown());
		}
		// The capture experience is armed: a document held steady in view is not taken.
		for (int i = 0; i < 5; i++) {
			camera.getCamera().showFrame(document());
			idle(100);
		}
		assertNull(ShadowDialog.getLatestDialog());

		tap(shutter);
		idle(100);
		assertEquals(screen.getString(StringIds.scantobank_failed), dialogMessage());
		// The picture stays in review, with its buttons (Next page too: an invoice is cropped by hand).
		AppHost.screenshot(screen, "scan-review.png");
		assertFalse("the camera is hidden in review", camera.isShown());
		for (int button : reviewButtons) {
			View shown = screen.findViewById(button);
			assertTrue("the review's buttons show", shown.isShown() && shown.getHeight() > 0);
		}
	}

	@Test
	public void qrScanRefusalEndsInTheQrFailureMessage() throws Exception {
		BasisS2BActivity screen = openScanner();
		// The presenter vibrates on every read; the vibrator's service name is a hidden string
		// (here its number), so the device's vibrator is handed on under that name.
		ShadowContextImpl context = Shadow.extract(screen.getBaseContext());
		context.setSystemService(NativeBridge.lookup(8822), screen.getSystemService(Context.VIBRATOR_SERVICE));
		screen.onClickRightFeatureClicked();
		idle(1000);
		// The QR scanner takes no picture: no shutter.
		assertFalse("no shutter in QR mode", screen.findViewById(ViewIds.take_picturebutton).isShown());
		BarCodeCaptureView camera = screen.findViewById(ViewIds.view_capture);
		camera.getCamera().showFrame(document());
		idle(100);
		assertEquals(screen.getString(StringIds.qr_scan_failed), dialogMessage());
	}

	/** Image processing refuses each job as a KmcException, which its callers catch. */
	@Test
	@Config(application = Application.class)
	public void withoutAValidKeyNoTypeIsLicensedAndTheEnginesRefuse() {
		LicenseValidator.reset();
		assertNotEquals(ErrorInfo.KMC_SUCCESS, Licensing.setMobileSDKLicense("not-a-licence-key"));
		for (Licensing.LicenseType type : Licensing.LicenseType.values()) {
			assertFalse(type.name(), Licensing.isSdkLicensed(type));
		}
		try {
			new DocumentDetector(RuntimeEnvironment.getApplication());
			fail("an unlicensed SDK made a document detector");
		} catch (KmcRuntimeException expected) {
			assertEquals(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING, expected.getErrorInfo());
		}
		try {
			new ImageProcessor().processImage(new Image(document()));
			fail("an unlicensed SDK processed an image");
		} catch (KmcException expected) {
			assertEquals(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING, expected.getErrorInfo());
		}
	}

	/**
	 * The screen from the intent that the app's scan start builds (ScanFlow.startCameraScan), with
	 * the camera up and the load screen gone. The intent's key and the one the screen reads are
	 * hidden strings (here their numbers, which differ): the scan type is handed on under the
	 * screen's key, through the same lookup.
	 */
	private static BasisS2BActivity openScanner() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new ActivityIntentFactory(new PaymentSettings(app)).createIntent(app);
		intent.putExtra(NativeBridge.getString(16727), intent.getSerializableExtra(NativeBridge.getString(16725)));
		BasisS2BActivity screen = Robolectric.buildActivity(BasisS2BActivity.class, intent).setup().get();
		idle(1000);
		return screen;
	}

	/** A light page on a dark table, filling most of the frame. */
	private static Bitmap document() {
		Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.DKGRAY);
		Paint page = new Paint();
		page.setColor(Color.WHITE);
		new Canvas(frame).drawRect(150, 20, 490, 460, page);
		return frame;
	}

	/** A finger's tap on the middle of the view, sent to the screen as a touch. */
	private static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		View decor = view.getRootView();
		long now = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		TextView message = dialog.findViewById(android.R.id.message);
		return message.getText().toString();
	}
}
