/*
 * Shrinks an Image to roughly a requested size using a power-of-two sample size. decode rejects
 * images with no representation or a buffered file. createDecodeOptions puts the image's known
 * width and height into BitmapFactory.Options, and calculateSampleSize derives the factor from
 * them. decodeScaled applies the factor: a stored TIFF file is reread through Image at scale
 * 1/factor, any other stored file is decoded by BitmapFactory, and everything else is rescaled
 * from the in-memory bitmap.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.BitmapDecoderApi;

public class BitmapDecoder implements BitmapDecoderApi {

    /**
     * Only the out fields are set, from sizes the Image already holds, so nothing is decoded here.
     * File sizes are used for file images and bitmap sizes for every other representation,
     * including IMAGE_REP_BOTH.
     */
    private BitmapFactory.Options createDecodeOptions(final Image image) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_FILE) {
            options.outHeight = image.getImageFileHeight();
            options.outWidth = image.getImageFileWidth();
        } else {
            options.outHeight = image.getImageBitmapHeight();
            options.outWidth = image.getImageBitmapWidth();
        }

        return options;
    }

    /**
     * The decoder method. Interface for this class.
     *
     * @param image image to scale
     * @param reqWidth requested image width
     * @param reqHeight requested image height
     * @return scaled down bitmap image
     * @throws KmcException in case of decoder errors
     */

    @Override
    public Bitmap decode(final Image image, final int reqWidth, final int reqHeight)
            throws KmcException {

        if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_NONE) {
            throw new KmcRuntimeException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }

        // Checked regardless of representation, so a buffered image is refused even when it also
        // carries a bitmap.
        if (image.getImageFileRep() == Image.ImageFileRep.FILE_BUFFERED) {
            throw new KmcRuntimeException(ErrorInfo.KMC_IP_FILE_AND_BUFFERED_REPRESENTATION);
        }

        final BitmapFactory.Options options = createDecodeOptions(image);
        return decodeScaled(image, options, reqWidth, reqHeight);
    }

    private Bitmap decodeScaled(
            final Image image,
            final BitmapFactory.Options options,
            final int reqWidth,
            final int reqHeight) throws KmcException {

        final int inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_FILE && image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
            if (image.getImageMimeType() == Image.ImageMimeType.MIMETYPE_TIFF) {
                final Image newImage = new Image(image.getImageFilePath(), image.getImageMimeType());
                newImage.imageReadFromFile(1f / inSampleSize);
                return newImage.getImageBitmap();
            } else {
                // The options from createDecodeOptions are reused. inJustDecodeBounds is cleared
                // so decodeFile returns pixels, and the decoder subsamples by the computed factor.
                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;
                return BitmapFactory.decodeFile(image.getImageFilePath(), options);
            }
        } else {
            // Integer division, e.g. a 3000x2000 bitmap with factor 4 gives 750x500. Filter false
            // picks nearest pixels without smoothing.
            final int width = image.getImageBitmapWidth() / inSampleSize;
            final int height = image.getImageBitmapHeight() / inSampleSize;
            return Bitmap.createScaledBitmap(image.getImageBitmap(), width, height, false);
        }
    }

    /**
     * Method to calculate sample size for bitmap decoding.
     *
     * @param options bitmap decode options
     * @param reqWidth requested image width
     * @param reqHeight requested image height
     * @return the sample size
     */

    public static int calculateSampleSize(
            final BitmapFactory.Options options,
            final int reqWidth,
            final int reqHeight) {

        // Images are too large, calculating sample size
        final int imageHeight = options.outHeight;
        final int imageWidth = options.outWidth;
        int inSampleSize = 1;

        // The factor doubles only while both divided sides still exceed the request, so one side
        // at or below its target stops it. For 4000x3000 and a 1000x1000 request: factor 2 gives
        // 2000x1500, factor 4 gives 1000x750, and 750 no longer exceeds 1000, so 4 is returned.
        // For 1500x800 only the width is too large, the loop never runs, and 1 is returned.
        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            while (imageHeight / inSampleSize > reqHeight && imageWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
