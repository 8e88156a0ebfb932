/*
 * Dagger factory for the ImageParamsStore binding: ServiceModule.provideImageParamsStore hands
 * back the ImageSettingsStore it is given. The store is drawn from the provider on every get, or
 * supplied to the static method.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.impl.ImageSettingsStore;

/**
 * Yields an ImageParamsStore that the module builds from an ImageSettingsStore.
 */
public final class ImageParamsStoreFactory implements dagger.internal.Factory<ImageParamsStore> {
  private final ServiceModule module;

  private final javax.inject.Provider<ImageSettingsStore> provider;

  public ImageParamsStoreFactory(ServiceModule module, javax.inject.Provider<ImageSettingsStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ImageParamsStore provideImageParamsStore(ServiceModule module, ImageSettingsStore imageSettingsStore) {
    return dagger.internal.Preconditions.checkNotNull(module.provideImageParamsStore(imageSettingsStore), pssssqh.n_2.a(8643));
  }

  public static ImageParamsStoreFactory create(ServiceModule module, javax.inject.Provider<ImageSettingsStore> provider) {
    return new ImageParamsStoreFactory(module, provider);
  }

  /**
   * Each call pulls the store from the provider again.
   */
  @Override
  public ImageParamsStore get() {
    // Whether each get yields a new store or a shared one depends on the provider's scope, not on
    // this class. A null store throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNull(module.provideImageParamsStore(provider.get()), pssssqh.n_2.a(8644));
  }
}
