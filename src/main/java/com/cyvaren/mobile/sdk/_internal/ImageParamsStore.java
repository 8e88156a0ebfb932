package com.cyvaren.mobile.sdk._internal;

import android.graphics.Rect;
import com.cyvaren.kmc.ken.engines.data.Image.ImageMimeType;
import com.cyvaren.kmc.ken.engines.data.Image.OutputColor;

/**
 * Per-image settings (output colour, crop rectangle, MIME type, DPI), kept by image id.
 */
public interface ImageParamsStore {
    OutputColor getOutputColor(String id);

    Rect getCropRect(String id);

    void setMimeType(String id, ImageMimeType mime);

    ImageMimeType getMimeType(String id);

    int getDpi(String id);

    void setDpi(String id, int dpi);

    void setOutputColor(String id, OutputColor color);

    void setCropRect(String id, Rect rect);
}
