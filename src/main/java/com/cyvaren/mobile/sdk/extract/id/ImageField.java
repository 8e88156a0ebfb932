package com.cyvaren.mobile.sdk.extract.id;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;

/**
 * A field whose value is an image (such as the face), cut from the source bitmap at the field's
 * location.
 */
public class ImageField {
    private final String name;
    private final Image image;
    private final double confidence;
    private final FieldLocation location;

    public ImageField(String name, Image image, double confidence, FieldLocation location) {
        this.name = name;
        this.image = image;
        this.confidence = confidence;
        this.location = location;
    }

    /**
     * The part of the source bitmap the data field's location covers (the whole bitmap when the
     * location is undefined).
     */
    public static ImageField fromDataField(DataField field, Bitmap source) {
        FieldLocation location = field.getLocation();
        Bitmap image = source;
        if (!location.isUndefined()) {
            RectF r = new RectF((float) location.origin.x, (float) location.origin.y,
                    (float) (location.origin.x + location.size.width), (float) (location.origin.y + location.size.height));
            int left = Math.max(0, Math.round(r.left));
            int top = Math.max(0, Math.round(r.top));
            int width = Math.min(source.getWidth() - left, Math.round(r.width()));
            int height = Math.min(source.getHeight() - top, Math.round(r.height()));
            if (width > 0 && height > 0) {
                image = Bitmap.createBitmap(source, left, top, width, height);
            }
        }
        return new ImageField(field.getName(), new Image(image), field.getConfidence(), location);
    }

    public String getName() {
        return name;
    }

    public Image getObject() {
        return image;
    }

    public double getConfidence() {
        return confidence;
    }

    public FieldLocation getLocation() {
        return location;
    }
}
