/*
 * Dagger factory that builds OnDeviceExtractor instances from two injected providers. get and
 * createExtractor both build a new extractor and ask each provider for its value on every call, so
 * whether the engine factory and config loader are shared depends on how those providers are
 * scoped.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.EngineFactory;
import com.cyvaren.mobile.sdk._internal.extraction.id.ConfigLoader;

public final class OnDeviceExtractorFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<EngineFactory> engineFactoryProvider;

  private final javax.inject.Provider<ConfigLoader> configProviderProvider;

  public OnDeviceExtractorFactory(javax.inject.Provider<EngineFactory> engineFactoryProvider,
      javax.inject.Provider<ConfigLoader> configProviderProvider) {
    this.engineFactoryProvider = engineFactoryProvider;
    this.configProviderProvider = configProviderProvider;
  }

  @Override
  public Object get() {
    return createExtractor();
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static OnDeviceExtractorFactory create(
      javax.inject.Provider<EngineFactory> engineFactoryProvider,
      javax.inject.Provider<ConfigLoader> configProviderProvider) {
    return new OnDeviceExtractorFactory(engineFactoryProvider, configProviderProvider);
  }

  public OnDeviceExtractor createExtractor() {
    return new OnDeviceExtractor(engineFactoryProvider.get(), configProviderProvider.get());
  }
}
