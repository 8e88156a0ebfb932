/*
 * Contract for getting an ImageProcessor either from a key-data string or from an
 * ImagePerfectionProfile.
 */
package com.cyvaren.mobile.sdk._internal.extraction;

import com.cyvaren.kmc.ken.engines.ImageProcessor;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;

public interface ImageProcessorFactory {

    ImageProcessor createProcessor(String siliconKeyData);

    ImageProcessor createProcessorWithProfile(ImagePerfectionProfile imagePerfectionProfile);

}
