/*
 * Carries the Image wrapped from a captured frame to the image-captured listeners; the view builds
 * one event per picture.
 */
package com.cyvaren.kmc.kui.uicontrols;

import com.cyvaren.kmc.ken.engines.data.Image;

import java.util.EventObject;

/**
 * A still picture taken by an ImageCaptureView.
 */
public class ImageCapturedEvent extends EventObject {
    private final Image image;

    public ImageCapturedEvent(Object source, Image image) {
        super(source);
        this.image = image;
    }

    public Image getImage() {
        return image;
    }
}
