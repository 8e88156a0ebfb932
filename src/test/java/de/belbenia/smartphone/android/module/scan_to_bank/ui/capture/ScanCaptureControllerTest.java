package de.belbenia.smartphone.android.module.scan_to_bank.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.licensing.LicenseValidator;

import h.a.a.a.i.b.payment.PaymentSettings.PaymentType;

/**
 * Scan-to-bank's capture controller on the capture SDK: quality analysis finds the invoice on a
 * photo, processing crops it to the page, the result goes out as TIFF; and the SDK's licence gate
 * refuses without a key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanCaptureControllerTest {

	/** A dark desk with a light sheet at x 40..159, y 30..119. */
	private static Bitmap photo() {
		Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 30, 30));
		for (int y = 30; y < 120; y++) {
			for (int x = 40; x < 160; x++) {
				bitmap.setPixel(x, y, Color.rgb(200, 200, 200));
			}
		}
		return bitmap;
	}

	private static <T> T await(AtomicReference<T> result) throws InterruptedException {
		for (int i = 0; i < 100 && result.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull("the SDK answered", result.get());
		return result.get();
	}

	private static void assertNear(int x, int y, Point corner) {
		assertTrue("corner " + corner + " near " + x + "," + y, Math.abs(corner.x - x) <= 2 && Math.abs(corner.y - y) <= 2);
	}

	@Test
	public void analysesCropsAndEncodesAnInvoicePhoto() throws Exception {
		// as BankingApplication.onCreate does before any screen logs
		ConfigLoader.loadPlugin(RuntimeEnvironment.getApplication(), false);
		final ScanCaptureController controller = new ScanCaptureController(PaymentType.RECHNUNG);
		final AtomicReference<CaptureAnalysisResult> analysis = new AtomicReference<>();
		controller.analyzeQuality(new ImageProcessor.AnalysisCompleteListener() {
			@Override
			public void analysisComplete(ImageProcessor.AnalysisCompleteEvent event) {
				analysis.set(controller.buildQualityFeedback(event, this));
			}
		}, new Image(photo()));
		CaptureAnalysisResult result = await(analysis);
		assertTrue(result.isReady());
		assertTrue("no blur, glare or exposure message", result.getMessages().isEmpty());
		BoundingTetragon corners = result.getCorners();
		assertNear(40, 30, corners.getTopLeft());
		assertNear(159, 30, corners.getTopRight());
		assertNear(40, 119, corners.getBottomLeft());
		assertNear(159, 119, corners.getBottomRight());

		final AtomicReference<ImageProcessor.ImageOutEvent> out = new AtomicReference<>();
		assertTrue(controller.processImage(corners, new ImageProcessor.ImageOutListener() {
			@Override
			public void imageOut(ImageProcessor.ImageOutEvent event) {
				out.set(event);
			}
		}, new Image(photo())));
		ImageProcessor.ImageOutEvent done = await(out);
		assertEquals(ErrorInfo.KMC_SUCCESS, done.getStatus());
		Bitmap page = done.getImage().getImageBitmap();
		int centre = Color.red(page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
		assertTrue("the page is the light sheet, not the desk: " + centre, centre > 150);
		assertNotEquals("no desk left at the page's corner", 30, Color.red(page.getPixel(1, 1)));

		byte[] tiff = controller.toTiffBytes(done.getImage());
		assertEquals('I', tiff[0]);
		assertEquals('I', tiff[1]);
		assertEquals(42, tiff[2]);
		assertEquals(0, tiff[3]);
	}

	@Test
	public void licenceGateRefusesWithoutAValidKey() {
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
	}
}
