/*
 * Wraps an injected document detector that is chosen lazily on the first detect call from the
 * settings' edge-detection mode. GPU_BASED and ISG each fetch a detector from the Injector for the
 * stored context. Once set, _detector is kept for the object's life, so later settings with a
 * different mode still use the first choice. The license check and the non-null context are
 * enforced at construction.
 */
package com.cyvaren.kmc.ken.engines;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;

/**
 * <p>Document detector finds document borders in the image given. Can work
 * either with isg detector or with gpu edge detector.
 *
 */
public class DocumentDetector implements IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> {

	/**
	 * Null until the first detect call; destroy does nothing before then.
	 */
	public IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> _detector;

	private final Context context;

	public DocumentDetector(Context context) {
		// Runs before the context check, so a missing license is reported even when the context is
		// also null.
		checkLicense();
		if (context == null) {
			throw new KmcRuntimeException(ErrorInfo.KMC_GN_BAD_APPLICATION_CONTEXT);
		}
		this.context = context;
	}

	private void ensureDetector (DocumentDetectionSettings documentDetectionSettings) {
		// Only the first call's settings decide; on later calls the switch is skipped.
		if (_detector == null) {
			switch (documentDetectionSettings.getEdgeDetection()) {
				case GPU_BASED:
					_detector = Injector.getInjector(context).getGpuDocumentDetector();
					break;
				case ISG:
					_detector = Injector.getInjector(context).getIsgDocumentDetector();
					break;
			}
		}
	}

	private void checkLicense() {
		if (!Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_PROCESSING) && !Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_CAPTURE)) {
			throw new KmcRuntimeException(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING);
		}
	}

	@Override
	public void destroy() {
		if (_detector != null) {
			_detector.destroy();
		}
	}

	@Override
	public DocumentDetectionResult detect(DocumentDetectionSettings documentDetectionSettings, Bitmap originalImage) {
		ensureDetector(documentDetectionSettings);
		return _detector.detect(documentDetectionSettings, originalImage);
	}

	@Override
	public DocumentDetectionResult detect(DocumentDetectionSettings documentDetectionSettings, byte[] jpegCompressedData,
										  int offset, int length) {
		ensureDetector(documentDetectionSettings);
		return _detector.detect(documentDetectionSettings, jpegCompressedData, offset, length);
	}
}
