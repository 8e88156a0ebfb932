package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.CheckDetectionResult;
import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;

/**
 * <p>Detects the presence of a check within an image based on a provided {@link CheckDetectionSettings}.
 * The work is delegated to the wrapped {@link ICheckDetector}.</p>
 */

public class CheckDetector implements ICheckDetector {

    /**
     * Every detect and destroy call is forwarded here. It is never null after construction,
     * because a null argument is replaced by a DefaultCheckDetector.
     */
    private final ICheckDetector detector;

    /**
     * Constructor
     */
    public CheckDetector () {
        // No-argument form used by CheckDetector_Factory. It always ends up with a new
        // DefaultCheckDetector.
        this(null, null);
    }

    /**
     * Constructor
     */
    public CheckDetector(final ICheckDetector detector, final ICheckDetector amountDetector) {
        // Either the image processing or the image capture license is enough. Without both,
        // construction throws before any detector is created.
        if (!Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_PROCESSING) && !Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_CAPTURE)) {
            throw new KmcRuntimeException(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING);
        }

        this.detector = detector == null ? new DefaultCheckDetector() : detector;
    }

    @Override
    public void destroy() {
        detector.destroy();
    }

    @Override
    public final CheckDetectionResult detect(CheckDetectionSettings checkDetectionSettings, Bitmap originalImage) {
        return detector.detect(checkDetectionSettings, originalImage);
    }

    @Override
    public CheckDetectionResult detect(CheckDetectionSettings documentDetectionSettings, byte[] jpegCompressedData,
                                  int offset, int length) {
        return detector.detect(documentDetectionSettings, jpegCompressedData, offset, length);
    }
}
