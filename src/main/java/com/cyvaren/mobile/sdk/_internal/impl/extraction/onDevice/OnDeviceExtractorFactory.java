package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.EngineFactory;
import com.cyvaren.mobile.sdk._internal.extraction.id.ConfigLoader;

/**
 * Every get() builds a new OnDeviceExtractor. Neither dependency is cached here; both are fetched
 * again on each call.
 */
public final class OnDeviceExtractorFactory implements g.c.b {
  private final i.a.a<EngineFactory> engineFactoryProvider;

  private final i.a.a<ConfigLoader> configProviderProvider;

  public OnDeviceExtractorFactory(i.a.a<EngineFactory> engineFactoryProvider,
      i.a.a<ConfigLoader> configProviderProvider) {
    this.engineFactoryProvider = engineFactoryProvider;
    this.configProviderProvider = configProviderProvider;
  }

  @Override
  public Object get() {
    return createExtractor();
  }

  /**
   * Equivalent to calling the constructor directly.
   */
  public static OnDeviceExtractorFactory create(
      i.a.a<EngineFactory> engineFactoryProvider,
      i.a.a<ConfigLoader> configProviderProvider) {
    return new OnDeviceExtractorFactory(engineFactoryProvider, configProviderProvider);
  }

  public OnDeviceExtractor createExtractor() {
    return new OnDeviceExtractor(engineFactoryProvider.get(), configProviderProvider.get());
  }
}
