package com.cyvaren.mobile.sdk._internal.extraction.id;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.validation.ImageValidationResult;
import bolts.Task;

public interface IdImageValidator {

    /**
     * Validation result arrives through a Task; the isPDF417 flag travels with the image.
     */
    Task<ImageValidationResult> validateImage(final Image image, boolean isPDF417);

}
