/*
 * Makes IImageProcessor injectable by having ServiceModule.provideImageProcessor build a processor
 * from a ProcessorConfig taken from the provider; a null processor is refused with
 * NullPointerException.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk.capture.processing.IImageProcessor;
import com.cyvaren.mobile.sdk.imageprocessing.ProcessorConfig;

public final class ImageProcessorFactory implements dagger.internal.Factory<IImageProcessor> {
  private final ServiceModule module;

  /**
   * Config supplier, asked on each get(), so each processor is built from the config the provider
   * yields at that moment.
   */
  private final javax.inject.Provider<ProcessorConfig> provider;

  public ImageProcessorFactory(ServiceModule module, javax.inject.Provider<ProcessorConfig> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static IImageProcessor provideImageProcessor(ServiceModule module,
      ProcessorConfig processorConfig) {
    // Static counterpart for a config already in hand, with the same null rule as get().
    return dagger.internal.Preconditions.checkNotNull(module.provideImageProcessor(processorConfig), pssssqh.n_2.a(8646));
  }

  public static ImageProcessorFactory create(ServiceModule module, javax.inject.Provider<ProcessorConfig> provider) {
    return new ImageProcessorFactory(module, provider);
  }

  @Override
  public IImageProcessor get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideImageProcessor(provider.get()), pssssqh.n_2.a(8647));
  }
}
