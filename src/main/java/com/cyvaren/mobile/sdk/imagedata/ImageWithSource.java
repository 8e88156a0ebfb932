/*
 * Pairs an Image with its ImageSource; both public fields are final and set once by the
 * constructor.
 */
package com.cyvaren.mobile.sdk.imagedata;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImageSource;

public class ImageWithSource {
    public final Image image;
    public final ImageSource source;

    public ImageWithSource(Image image, ImageSource source) {
        this.image = image;
        this.source = source;
    }
}
