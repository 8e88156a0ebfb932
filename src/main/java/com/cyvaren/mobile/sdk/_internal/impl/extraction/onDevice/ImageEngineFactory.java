/*
 * Provides an ImageClassifier that ExtractionModule.provideImageClassifier makes from a
 * ClassificationProxy and an ImageClassifier. Each get() fetches both inputs from the providers
 * and calls the module anew, so nothing is cached. createImageEngine does the same with inputs
 * already held.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.classification.ImageClassifier;
import com.cyvaren.mobile.sdk.proxy.ClassificationProxy;
import app.strings.NativeBridge;

public final class ImageEngineFactory
  implements dagger.internal.Factory
{
  /**
   * Supplies the ImageClassifier, passed as the module's second argument.
   */
  private final javax.inject.Provider<ImageClassifier> configProvider;
  /**
   * Supplies the ClassificationProxy, passed first.
   */
  private final javax.inject.Provider<ClassificationProxy> engineProvider;
  private final ExtractionModule module;
  
  /**
   * Takes the ClassificationProxy provider before the ImageClassifier provider, matching the order
   * of the module's parameters.
   */
  public ImageEngineFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<ClassificationProxy> paramEngineProvider, javax.inject.Provider<ImageClassifier> paramConfigProvider)
  {
    this.module = paramExtractionModule;
    this.engineProvider = paramEngineProvider;
    this.configProvider = paramConfigProvider;
  }
  
  public static ImageClassifier createImageEngine(ExtractionModule paramExtractionModule, ClassificationProxy paramClassificationProxy, ImageClassifier paramImageClassifier)
  {
    ImageClassifier localImageClassifier = paramExtractionModule.provideImageClassifier(paramClassificationProxy, paramImageClassifier);
    // checkNotNull throws NullPointerException with the NativeBridge message if the module returns
    // null.
    dagger.internal.Preconditions.checkNotNull(localImageClassifier, NativeBridge.getString(14999));
    return localImageClassifier;
  }
  
  public static ImageEngineFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<ClassificationProxy> paramEngineProvider, javax.inject.Provider<ImageClassifier> paramConfigProvider)
  {
    return new ImageEngineFactory(paramExtractionModule, paramEngineProvider, paramConfigProvider);
  }
  
  @Override
  public Object get()
  {
    return getImageEngine();
  }
  
  public ImageClassifier getImageEngine()
  {
    // Left-to-right evaluation queries the ClassificationProxy provider before the ImageClassifier
    // provider.
    ImageClassifier localImageClassifier = this.module.provideImageClassifier(this.engineProvider.get(), this.configProvider.get());
    dagger.internal.Preconditions.checkNotNull(localImageClassifier, NativeBridge.getString(15000));
    return localImageClassifier;
  }
}
