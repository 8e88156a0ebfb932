/*
 * Turns an Image into the bytes of its encoded file. A buffered-file image is copied straight out
 * of its file buffer. Any other image is loaded to a bitmap through ImageLoaderApi and wrapped in
 * a fresh Image carrying the source's MIME type, output color, JPEG quality and DPI. That image is
 * encoded into its file buffer, copied out, and the buffer is cleared. The loaded image is
 * released even when encoding throws.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.ImageLoaderApi;
import com.cyvaren.mobile.sdk._internal.ImageLoaderApi.LoadedImage;
import com.cyvaren.mobile.sdk._internal.Logger;

import app.strings.NativeBridge;

import java.nio.ByteBuffer;

public class ImageByteConverter
    implements IImageToByteArray {

  private static final String TAG = "w";

  private final ImageLoaderApi loader;

  public ImageByteConverter(ImageLoaderApi loader) {
    this.loader = loader;
  }

  @Override
  public byte[] convert(Image image) {
    if (image.getImageFileRep() == Image.ImageFileRep.FILE_BUFFERED) {
      return readFileBuffer(image);
    } else {
      LoadedImage loded = null;
      try {
        loded = loader.loadImage(image);

        Image withBitmap = new Image(loded.getBitmap());
        withBitmap.setImageMimeType(image.getImageMimeType());
        withBitmap.setImageOutputColor(image.getImageOutputColor());
        withBitmap.setImageJpegQuality(image.getImageJpegQuality());
        // DPI is copied only when set; otherwise the new Image keeps its own default.
        if (image.getImageDPI() != null)
          withBitmap.setImageDPI(image.getImageDPI());

        return convertViaFileBuffer(withBitmap);
      } finally {
        // Stays null if loadImage throws, so release runs only for a handle that was actually
        // returned.
        if (loded != null) {
          loded.release();
        }
      }
    }
  }

  private byte[] convertViaFileBuffer(Image image) {
    String clearErrorMessage = NativeBridge.getString(19161);
    if (image.getImageBitmap() == null) {
      throw new IllegalArgumentException(
          NativeBridge.getString(19163));
    }
    // The fresh Image must have no file representation yet, because imageWriteToFileBuffer is what
    // creates the buffer read next.
    if (image.getImageFileRep() != Image.ImageFileRep.FILE_NONE) {
      throw new IllegalArgumentException(
          NativeBridge.getString(19162));
    }
    try {
      // Encode the image into its file buffer.
      image.imageWriteToFileBuffer();
      byte[] result = readFileBuffer(image);
      return result;
    } catch (KmcException e) {
      // Wrapped unchecked because convert declares no checked exceptions.
      throw new RuntimeException(e);
    } finally {
      try {
        // Runs after the bytes are copied; a failure to clear is only logged, so it cannot replace
        // the returned result or the original exception.
        image.imageClearFileBuffer();
      } catch (KmcException e) {
        Logger.e(
            TAG,
            clearErrorMessage,
            e);
      }
    }
  }

  private byte[] readFileBuffer(Image image) {
    if (image.getImageFileRep() != Image.ImageFileRep.FILE_BUFFERED) {
      throw new IllegalArgumentException(
          NativeBridge.getString(19164));
    }
    ByteBuffer buf = image.getImageFileBuffer();
    // The array is sized by the buffer's capacity and filled from its current position.
    byte[] array = new byte[buf.capacity()];
    buf.get(array);
    return array;
  }
}
