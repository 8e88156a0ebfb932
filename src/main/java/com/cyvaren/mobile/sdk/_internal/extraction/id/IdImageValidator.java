package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.validation.ImageValidationResult;
import threading.Promise;

public interface IdImageValidator {

    /**
     * Validation result arrives through a Promise; the isPDF417 flag travels with the image.
     */
    Promise<ImageValidationResult> validateImage(final Image image, boolean isPDF417);

}
