package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.impl.ImageSettingsStore;

/**
 * Despite its name, this factory yields an ImageParamsStore that the module builds from an
 * ImageSettingsStore.
 */
public final class CoreFactory implements g.c.b<ImageParamsStore> {
  private final ServiceModule module;

  private final i.a.a<ImageSettingsStore> provider;

  public CoreFactory(ServiceModule module, i.a.a<ImageSettingsStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ImageParamsStore provideCore(ServiceModule module, ImageSettingsStore imageSettingsStore) {
    return g.c.d_2.a(module.provideImageParamsStore(imageSettingsStore), pssssqh.n_2.a(8643));
  }

  public static CoreFactory create(ServiceModule module, i.a.a<ImageSettingsStore> provider) {
    return new CoreFactory(module, provider);
  }

  /**
   * Each call pulls the store from the provider again.
   */
  @Override
  public ImageParamsStore get() {
    return g.c.d_2.a(module.provideImageParamsStore(provider.get()), pssssqh.n_2.a(8644));
  }
}
