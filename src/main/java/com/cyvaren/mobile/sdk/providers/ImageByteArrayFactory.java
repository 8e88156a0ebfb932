/*
 * Supplies the IImageToByteArray binding from an ImageByteConverter that
 * ServiceModule.provideImageToByteArray receives from the provider. The static method here is
 * named provideImageByteArray, while the module method it calls is provideImageToByteArray.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.impl.ImageByteConverter;

public final class ImageByteArrayFactory implements dagger.internal.Factory<IImageToByteArray> {
  private final ServiceModule module;

  private final javax.inject.Provider<ImageByteConverter> provider;

  public ImageByteArrayFactory(ServiceModule module, javax.inject.Provider<ImageByteConverter> provider) {
    this.module = module;
    this.provider = provider;
  }

  /**
   * Takes an ImageByteConverter directly, bypassing the provider; a null return from the module
   * raises NullPointerException with the second argument as its message.
   */
  public static IImageToByteArray provideImageByteArray(ServiceModule module,
      ImageByteConverter imageByteConverter) {
    return dagger.internal.Preconditions.checkNotNull(module.provideImageToByteArray(imageByteConverter), pssssqh.n_2.a(8760));
  }

  public static ImageByteArrayFactory create(ServiceModule module, javax.inject.Provider<ImageByteConverter> provider) {
    return new ImageByteArrayFactory(module, provider);
  }

  @Override
  public IImageToByteArray get() {
    // Fetches the converter, delegates, then checks; the converter itself is not checked for null
    // here.
    return dagger.internal.Preconditions.checkNotNull(module.provideImageToByteArray(provider.get()), pssssqh.n_2.a(8761));
  }
}
