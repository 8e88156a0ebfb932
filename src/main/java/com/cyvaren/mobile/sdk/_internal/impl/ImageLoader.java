/*
 * Gives access to an Image's bitmap as a LoadedImage handle that the caller releases. A stored
 * file image is read from disk into the image's own bitmap, and the handle records this so release
 * clears that bitmap again. An image that already holds a bitmap is passed through, and release
 * then does nothing. Images with only a buffered file or no representation are rejected with
 * KmcRuntimeException.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.ImageLoaderApi;
import com.cyvaren.mobile.sdk._internal.ImageLoaderApi.LoadedImage;

import app.strings.NativeBridge;

public class ImageLoader implements ImageLoaderApi {

    @Override
    public LoadedImage loadImage(final Image image) {
        LoadResult res = new LoadResult();

        if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_FILE
                && image.getImageFileRep() == Image.ImageFileRep.FILE_STORED) {
            try {
                ErrorInfo resInfo = image.imageReadFromFile();
                // The alternate file I/O engine code counts as a successful read; any other
                // non-success code is thrown.
                if (resInfo == ErrorInfo.KMC_ED_ALTERNATE_FILEIO_ENGINE
                        || resInfo == ErrorInfo.KMC_SUCCESS) {
                    res.loaded = true;
                    res.useImageRecycle = true;
                    res.image = image;
                    res._bitmap = image.getImageBitmap();
                } else {
                    throw new KmcRuntimeException(resInfo);
                }
            } catch (KmcException e) {
                // The checked exception is turned into a runtime one carrying the same ErrorInfo.
                throw new KmcRuntimeException(e.getErrorInfo());
            }
        } else if (image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_BITMAP
                || image.getImageRepresentation() == Image.ImageRep.IMAGE_REP_BOTH) {
            // The loaded flag stays false, so release returns false and leaves the caller's bitmap
            // untouched.
            res._bitmap = image.getImageBitmap();
        } else {
            // Reached for any image that is neither a stored file nor has a bitmap, split only to
            // report the buffered case separately.
            if (image.getImageFileRep() == Image.ImageFileRep.FILE_BUFFERED) {
                throw new KmcRuntimeException(ErrorInfo.KMC_IP_FILE_AND_BUFFERED_REPRESENTATION);
            } else {
                throw new KmcRuntimeException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
            }
        }

        return res;
    }

    private class LoadResult implements LoadedImage {

        public boolean loaded;
        public boolean useImageRecycle;
        public Image image;
        public Bitmap _bitmap;

        @Override
        public Bitmap getBitmap() {
            return _bitmap;
        }

        @Override
        public synchronized boolean release() {
            // Returns false when nothing was loaded or it was already released, so repeated calls
            // are harmless.
            if (!loaded) {
                return false;
            }

            ErrorInfo res = null;

            try {
                // setUseImageRecycle selects between imageClearBitmap and clearing through FriendI
                // without recycling.
                if (useImageRecycle) {
                    res = image.imageClearBitmap();
                } else {
                    res = image.new FriendI(NativeBridge.getString(15302)).clearBitmapWithoutRecycle();
                }
            } catch (KmcException e) {
                // A KmcException while clearing is swallowed and still reported as released.
                return true;
            } finally {
                // Reset in finally so the handle counts as released even when clearing fails.
                loaded = false;
            }

            if (res != ErrorInfo.KMC_SUCCESS) {
                // A non-success result is thrown only after loaded is already false, so a retry
                // returns false.
                throw new KmcRuntimeException(res);
            }

            return true;
        }

        @Override
        public void setUseImageRecycle(final boolean useRecycle) {
            this.useImageRecycle = useRecycle;
        }

    }

}
