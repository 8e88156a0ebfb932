/*
 * Holds one quick extractor's output together with the frame's bitmap. Each constructor sets
 * either a list of data fields or an image field and leaves the other null, and both require a
 * bitmap.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;

import java.util.List;

public class ExtractionBitmapResult {

  private final List<DataField> fields;
  private final ImageField imageField;
  private final Bitmap bitmap;

  public ExtractionBitmapResult(final List<DataField> fields, final Bitmap bitmap) {
    // Validate.notNull throws NullPointerException, so a null field list or a null bitmap fails
    // here.
    org.apache.commons.lang3.Validate.notNull(fields);
    this.fields = fields;
    this.imageField = null;
    org.apache.commons.lang3.Validate.notNull(bitmap);
    this.bitmap = bitmap;
  }

  /**
   * The image field itself may be null; only the bitmap is checked.
   */
  public ExtractionBitmapResult(final ImageField imageField, final Bitmap bitmap) {
    this.fields = null;
    this.imageField = imageField;
    org.apache.commons.lang3.Validate.notNull(bitmap);
    this.bitmap = bitmap;
  }

  public List<DataField> getFields() {
    return fields;
  }

  public ImageField getImageField() {
    return imageField;
  }

  /**
   * Each call wraps the bitmap in a new Image.
   */
  public Image toImage() {
    return new Image(bitmap);
  }
}
