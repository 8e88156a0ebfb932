package de.belbenia.smartphone.android.module.scan_to_bank.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import de.belbenia.smartphone.android.common.config.ConfigLoader;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.licensing.LicenseValidator;

import h.a.a.a.i.b.payment.PaymentSettings.PaymentType;

/**
 * Scan-to-bank's capture on the capture SDK stands behind the SDK's licence: without a valid key
 * no type is licensed, and neither the document detector nor the scan's image processing is made.
 * The project has no key, so the scan job is tested up to this gate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanCaptureControllerTest {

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
		// scan-to-bank's capture stops here too: its image processing is the SDK's licensed part
		ConfigLoader.loadPlugin(RuntimeEnvironment.getApplication(), false);
		try {
			new ScanCaptureController(PaymentType.RECHNUNG);
			fail("an unlicensed SDK processed a scan");
		} catch (KmcRuntimeException expected) {
			assertEquals(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING, expected.getErrorInfo());
		}
	}
}
