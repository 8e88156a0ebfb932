package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.classification.ImageClassifier;
import com.cyvaren.mobile.sdk.proxy.ClassificationProxy;
import app.strings.NativeBridge;

/**
 * Builds an ImageClassifier from a ClassificationProxy and an ImageClassifier, both taken from
 * providers on every get(). Results are not cached.
 */
public final class ImageEngineFactory
  implements g.c.b
{
  private final i.a.a<ImageClassifier> configProvider;
  private final i.a.a<ClassificationProxy> engineProvider;
  private final ExtractionModule module;
  
  /**
   * The engine provider comes before the config provider, matching create and the argument order
   * of provideImageClassifier.
   */
  public ImageEngineFactory(ExtractionModule paramExtractionModule, i.a.a<ClassificationProxy> paramEngineProvider, i.a.a<ImageClassifier> paramConfigProvider)
  {
    this.module = paramExtractionModule;
    this.engineProvider = paramEngineProvider;
    this.configProvider = paramConfigProvider;
  }
  
  public static ImageClassifier createImageEngine(ExtractionModule paramExtractionModule, ClassificationProxy paramClassificationProxy, ImageClassifier paramImageClassifier)
  {
    ImageClassifier localImageClassifier = paramExtractionModule.provideImageClassifier(paramClassificationProxy, paramImageClassifier);
    g.c.d_2.a(localImageClassifier, NativeBridge.getString(14999));
    return localImageClassifier;
  }
  
  public static ImageEngineFactory create(ExtractionModule paramExtractionModule, i.a.a<ClassificationProxy> paramEngineProvider, i.a.a<ImageClassifier> paramConfigProvider)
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
    // Java evaluates arguments left to right, so the engine provider is queried before the config
    // provider.
    ImageClassifier localImageClassifier = this.module.provideImageClassifier(this.engineProvider.get(), this.configProvider.get());
    g.c.d_2.a(localImageClassifier, NativeBridge.getString(15000));
    return localImageClassifier;
  }
}
