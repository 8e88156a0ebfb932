package com.cyvaren.mobile.sdk._internal.impl;

import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.Image.ImageMimeType;
import com.cyvaren.kmc.ken.engines.data.Image.OutputColor;
import com.cyvaren.mobile.sdk._internal.ImageParamsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The map is static, so every instance shares one set of settings per ID. Entries are never
 * removed.
 */
public class ImageSettingsStore implements ImageParamsStore {

    /** Map of all image settings indexed by IDs. */
    private static final Map<String, ImageSettings> settings = new HashMap<String, ImageSettings>();

    /**
     * Gets the output color of the stored image.
     *
     * @param id image ID
     * @return output color
     */

    @Override
    public OutputColor getOutputColor(String id) {
        final ImageSettings sets = settings.get(id);
        // A missing ID gives color output. An entry created by another setter, with no color set,
        // returns null.
        return sets != null ? sets.outputColor : OutputColor.BITDEPTH_COLOR;
    }

    /**
     * Gets a crop rectangle.
     * <p><strong>Warning!</strong> This is not a copy of the rectangle, but
     * the original rectangle.</p>
     *
     * @param id image ID
     * @return a crop rectangle
     */

    @Override
    public Rect getCropRect(String id) {
        final ImageSettings sets = settings.get(id);
        // The stored rectangle itself is returned, so changes made by the caller alter the stored
        // value.
        return sets != null ? sets.cropRect : null;
    }

    /**
     * Sets the MIME type to store with the image.
     *
     * @param id image ID
     * @param mime MIME type
     */

    @Override
    public void setMimeType(String id, ImageMimeType mime) {
        // Creates the entry on first use. Setting one field leaves the other fields as they were.
        ImageSettings sets = settings.get(id);
        if (sets == null) {
            sets = new ImageSettings();
        }

        sets.mimeType = mime;
        settings.put(id, sets);
    }

    /**
     * Gets a MIME type of the stored image.
     *
     * @param id image ID
     * @return a MIME type
     */

    @Override
    public ImageMimeType getMimeType(String id) {
        final ImageSettings sets = settings.get(id);
        // A missing ID gives MIMETYPE_UNKNOWN. An entry without a MIME type returns null.
        return sets != null ? sets.mimeType : ImageMimeType.MIMETYPE_UNKNOWN;
    }

    @Override
    public int getDpi(String id) {
        final ImageSettings sets = settings.get(id);
        // The default of 72 covers missing IDs only. An entry made by another setter reports a dpi
        // of 0.
        return sets != null ? sets.dpi : 72;
    }

    /**
     * Sets the value of DPI for the stored image.
     *
     * @param id image ID
     * @param dpi value of DPI
     */

    @Override
    public void setDpi(String id, int dpi) {
        ImageSettings sets = settings.get(id);
        if (sets == null) {
            sets = new ImageSettings();
        }

        sets.dpi = dpi;
        settings.put(id, sets);
    }

    /**
     * Sets output color.
     *
     * @param id img ID
     * @param color output color value
     */

    @Override
    public void setOutputColor(String id, OutputColor color) {
        ImageSettings sets = settings.get(id);
        if (sets == null) {
            sets = new ImageSettings();
        }

        sets.outputColor = color;
        settings.put(id, sets);
    }

    /**
     * Sets a crop rectangle.
     *
     * @param id image ID
     * @param rect crop rectangle
     */

    @Override
    public void setCropRect(String id, Rect rect) {
        ImageSettings sets = settings.get(id);
        if (sets == null) {
            sets = new ImageSettings();
        }

        // Stored by reference, so later changes the caller makes to rect show through getCropRect.
        sets.cropRect = rect;
        settings.put(id, sets);
    }

    /**
     * Data structure to store all image params.
     */

    private static class ImageSettings {

        /** MIME type of the image. */
        public ImageMimeType mimeType;

        /** Output color of the output image. */
        public OutputColor outputColor;

        /** Crop rectangle. */
        public Rect cropRect;

        /** DPI of the image. */
        public int dpi;

    }

}
