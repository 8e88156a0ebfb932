/*
 * Shared base for image frames. It stores the width, the height and the rotation in degrees, and
 * it builds derived images from the grayscale bytes that each subclass supplies. It also turns the
 * rotation into the quarter-turn count that Vision frames take.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.mobile.sdk.extraction.ImageFrame;

public abstract class BaseImageFrame implements ImageFrame {

    private final int width;
    private final int height;
    private final int rotation;

    public BaseImageFrame(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    @Override
    public int getWidth() {
        return width;
    }

    /**
     * If filling the image fails, the VrsImage created here is disposed before the error is
     * rethrown, so the caller never receives it and never has to free it.
     */
    @Override
    public VrsImage toVrsImage() {
        final byte[] graySrc = getGrayscaleBytes();
        final VrsImage vrsImage = new VrsImage();
        try {
            vrsImage.fromGrayscale(graySrc, getWidth(), getHeight(), 0);
        } catch (Throwable t) {
            vrsImage.dispose();
            throw t;
        }
        return vrsImage;
    }

    // Rotation in degrees as a number of quarter turns.
    @SuppressWarnings("ResourceType")
    public int getQuarterTurns() {
        // Only exactly 0, 90, 180 and 270 are accepted. 90 gives 1 and 270 gives 3, while a value
        // such as -90 or 360 throws IllegalStateException.
        switch (getRotation()) {
        case 0:
            return 0;
        case 90:
            return 1;
        case 180:
            return 2;
        case 270:
            return 3;
        default:
            throw new IllegalStateException();
        }
    }

}
