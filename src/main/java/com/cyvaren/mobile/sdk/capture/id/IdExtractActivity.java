package com.cyvaren.mobile.sdk.capture.id;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.capture.ExtractActivity;

import app.strings.NativeBridge;

/**
 * This Activity takes a front of the id image and an optional back of the id image, passes them
 * to the extractor and returns IdExtractorResponse.
 */
public class IdExtractActivity extends ExtractActivity<IdExtractorResponse> {
  /**
   * Log tag.
   */
  private static final String TAG = IdExtractActivity.class.getSimpleName();
  /**
   * Minimal DPI of an image passed to extraction.
   */
  private final static int MIN_DPI = 300;
  /**
   * The extractor to use.
   */
  public IdExtractor extractor;
  /**
   * Parameters of the id to extract.
   */
  private IdParameters parameters;

  /**
   * This function gets the id image on the back of the id card.
   *
   * @return id image or null, if not provided.
   */
  private Image getReverseSideImage() {
    // When reverseSideId is null, the field access throws and the catch returns null, so only the
    // front side is extracted.
    String reverseSide;
    try {
      reverseSide = parameters.reverseSideId.processedImageId;
    } catch (NullPointerException exp) {
      // No reverse side image id, need to extract with front side only.
      return null;
    }
    return getImageByBitmapId(reverseSide);
  }

  /**
   * This function issues extraction of the provided image and optional reverse. This function is used by the ExtractActivity code.
   *
   * @param image to extract.
   */
  @Override
  public void extract(Image image) {
    // without parameters only the given image is extracted
    if (null == parameters) {
      Logger.d(TAG, NativeBridge.getString(17618));
      extractor.extract(image, null);
    } else {
      Image reverseSide = getReverseSideImage();
      // extractor.extract takes the front first and the back second. When the captured image is
      // the back, the stored reverse image goes first and may be null.
      if (parameters.side == IdParameters.IdSide.FRONT) {
        extractor.extract(image, reverseSide);
      } else {
        extractor.extract(reverseSide, image);
      }
    }
  }

  /**
   * Returns the image and raises its DPI to at least 300.
   *
   * @param key - bitmapId
   * @return a modified image (if needed)
   */
  @Override
  public Image getImageByBitmapId(final String key) {
    Image image = super.getImageByBitmapId(key);
    // The DPI is only raised, never lowered. An image at 150 DPI is set to 300, while one at 600
    // stays at 600.
    if (image.getImageDPI() < MIN_DPI) {
      image.setImageDPI(MIN_DPI);
    }
    return image;
  }

  /**
   * This function is initial extraction activity initialization.
   *
   * @param savedInstanceState saved Instance state
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so the injected fields are already set while the base
    // activity initialises.
    Injector.getInjector(this).inject(this);
    super.onCreate(savedInstanceState);
    parameters = (IdParameters) getParameters(savedInstanceState);
    // The extractor is configured for the parameters' extraction type before it is handed to the
    // base activity.
    if (null != parameters) {
      extractor.setParameters(parameters);
    }
    setExtract(extractor);
  }
}
