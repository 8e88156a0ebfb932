package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.impl.ImageSettingsStore;

/**
 * Despite its name, this factory yields an ImageParamsStore that the module builds from an
 * ImageSettingsStore.
 */
public final class CoreFactory implements dagger.internal.Factory<ImageParamsStore> {
  private final ServiceModule module;

  private final javax.inject.Provider<ImageSettingsStore> provider;

  public CoreFactory(ServiceModule module, javax.inject.Provider<ImageSettingsStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ImageParamsStore provideCore(ServiceModule module, ImageSettingsStore imageSettingsStore) {
    return dagger.internal.Preconditions.checkNotNull(module.provideImageParamsStore(imageSettingsStore), pssssqh.n_2.a(8643));
  }

  public static CoreFactory create(ServiceModule module, javax.inject.Provider<ImageSettingsStore> provider) {
    return new CoreFactory(module, provider);
  }

  /**
   * Each call pulls the store from the provider again.
   */
  @Override
  public ImageParamsStore get() {
    return dagger.internal.Preconditions.checkNotNull(module.provideImageParamsStore(provider.get()), pssssqh.n_2.a(8644));
  }
}
