/*
 * STAND-IN for the device camera (the Camera1 hardware behind the SDK's capture views). It opens
 * no hardware: it offers the picture sizes it is built with, and what it "sees" is the frame last
 * handed to showFrame(). Preview frames go to the preview listener as they are shown; a picture
 * is the frame in view at that moment, at the chosen picture size. With no frame in view no picture
 * is taken.
 */
package com.cyvaren.kmc.kui.uicontrols;

import android.graphics.Bitmap;

import com.cyvaren.kmc.kui.uicontrols.data.Flash;
import com.cyvaren.kmc.kut.utilities.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DeviceCamera {

    /** Receives preview frames and pictures. */
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private final List<Size> pictureSizes;
    private Size pictureSize;
    private Flash flash = Flash.OFF;
    private Bitmap inView;
    private FrameListener previewListener;
    private boolean open;

    public DeviceCamera(Size... pictureSizes) {
        this.pictureSizes = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(pictureSizes)));
        this.pictureSize = pictureSizes.length == 0 ? null : pictureSizes[0];
    }

    public void open() {
        open = true;
    }

    public void release() {
        open = false;
        previewListener = null;
    }

    public boolean isOpen() {
        return open;
    }

    public List<Size> getSupportedPictureSizes() {
        return pictureSizes;
    }

    public void setPictureSize(Size size) {
        if (size != null) {
            pictureSize = size;
        }
    }

    public Size getPictureSize() {
        return pictureSize;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setPreviewListener(FrameListener listener) {
        this.previewListener = listener;
    }

    /** Puts a scene in front of the camera; an open camera shows it as a preview frame. */
    public void showFrame(Bitmap frame) {
        inView = frame;
        if (open && previewListener != null && frame != null) {
            previewListener.onFrame(frame);
        }
    }

    /** Takes a picture of what is in view; false when the camera is closed or sees nothing. */
    public boolean takePicture(FrameListener listener) {
        if (!open || inView == null) {
            return false;
        }
        Bitmap picture = inView;
        if (pictureSize != null && (picture.getWidth() != pictureSize.width || picture.getHeight() != pictureSize.height)) {
            picture = Bitmap.createScaledBitmap(picture, pictureSize.width, pictureSize.height, true);
        }
        listener.onFrame(picture);
        return true;
    }
}
