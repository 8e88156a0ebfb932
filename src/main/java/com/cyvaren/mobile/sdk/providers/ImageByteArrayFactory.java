package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.ImageByteConverter;

/**
 * Exposes an ImageByteConverter through the module as the IImageToByteArray type.
 */
public final class ImageByteArrayFactory implements g.c.b<IImageToByteArray> {
  private final ServiceModule module;

  private final i.a.a<ImageByteConverter> provider;

  public ImageByteArrayFactory(ServiceModule module, i.a.a<ImageByteConverter> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Uses the converter passed in, bypassing any provider.
   */
  public static IImageToByteArray provideImageByteArray(ServiceModule module,
      ImageByteConverter imageByteConverter) {
    return g.c.d_2.a(module.provideImageToByteArray(imageByteConverter), pssssqh.n_2.a(8760));
  }

  public static ImageByteArrayFactory create(ServiceModule module, i.a.a<ImageByteConverter> provider) {
    return new ImageByteArrayFactory(module, provider);
  }

  /**
   * Fetches the converter from the provider every call, and no result is kept here.
   */
  @Override
  public IImageToByteArray get() {
    return g.c.d_2.a(module.provideImageToByteArray(provider.get()), pssssqh.n_2.a(8761));
  }
}
