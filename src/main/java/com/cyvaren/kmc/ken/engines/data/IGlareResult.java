package com.cyvaren.kmc.ken.engines.data;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

/**
 * Outcome of glare removal: the glare-free image, or the error.
 */
public interface IGlareResult {
    ErrorInfo getErrorInfo();

    Image getGlareFreeImage();
}
