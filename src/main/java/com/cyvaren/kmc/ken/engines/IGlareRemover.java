package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.IGlareResult;
import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.ArrayList;

/**
 * Measures glare and merges a no-flash and a flash shot into a glare-free image.
 */
public interface IGlareRemover {
    void destroy();

    float getGlareFraction(Image targetFrame);

    IGlareResult removeGlare(ArrayList<Bitmap> images);
}
