/*
 * Public passport detector that checks licensing once, at construction. It then forwards destroy
 * and both detect overloads to an inner IPassportDetector, which is an IsgPassportDetector unless
 * one is supplied.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.PassportDetectionResult;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;

/**
 * Passport Detector implementation for public consumption and delegate to the actual implementation.
 */
public class PassportDetector implements IPassportDetector {

   private final IPassportDetector detector;

   public PassportDetector() {
      this(null);
   }

   public PassportDetector(IPassportDetector inputDetector) {
      // Either an image-processing license or an image-capture license is enough. With neither,
      // construction throws and no detector is built.
      if (!Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_PROCESSING) && !Licensing.isSdkLicensed(Licensing.LicenseType.IMAGE_CAPTURE)) {
         throw new KmcRuntimeException(ErrorInfo.KMC_UT_LICENSE_IMAGE_PROCESSING);
      }
      // A null argument, including the one passed by the no-argument constructor, selects
      // IsgPassportDetector.
      detector = (inputDetector != null) ? inputDetector : new IsgPassportDetector();
   }

   /** {@inheritDoc} */
   @Override
   public void destroy() {
      detector.destroy();
   }

   /** {@inheritDoc} */
   @Override
   public PassportDetectionResult detect(PassportDetectionSettings settings, Bitmap image) {
      return detector.detect(settings, image);
   }

   /** {@inheritDoc} */
   @Override
   public PassportDetectionResult detect(PassportDetectionSettings settings, byte[] image, int width, int height) {
      return detector.detect(settings, image, width, height);
   }
}
