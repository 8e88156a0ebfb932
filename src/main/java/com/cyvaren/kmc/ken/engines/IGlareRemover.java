package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import com.cyvaren.kmc.ken.engines.data.IGlareResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import java.util.ArrayList;

/**
 * Measures glare and merges flash and no-flash shots into a glare-free image.
 */
public interface IGlareRemover {
    ErrorInfo getErrorInfo();

    Image getGlareFreeImage();

    void destroy();

    float getGlareFraction(Image targetFrame);

    IGlareResult removeGlare(ArrayList<Bitmap> images);
}
