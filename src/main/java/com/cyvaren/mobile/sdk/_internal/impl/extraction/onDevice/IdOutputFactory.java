/*
 * Turns a ConfigLoaderImpl into the ConfigLoader returned by ExtractionModule.provideConfigLoader,
 * for Dagger. get() fetches the ConfigLoaderImpl from the provider on each call and stores no
 * result. createIdOutput applies the same call to an instance already in hand.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.ConfigLoader;
import app.strings.NativeBridge;

public final class IdOutputFactory
  implements dagger.internal.Factory
{
  private final ExtractionModule module;
  private final javax.inject.Provider<ConfigLoaderImpl> provider;
  
  public IdOutputFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<ConfigLoaderImpl> paramProvider)
  {
    this.module = paramExtractionModule;
    this.provider = paramProvider;
  }
  
  public static ConfigLoader createIdOutput(ExtractionModule paramExtractionModule, ConfigLoaderImpl paramConfigLoaderImpl)
  {
    ConfigLoader localConfigLoader = paramExtractionModule.provideConfigLoader(paramConfigLoaderImpl);
    // checkNotNull throws NullPointerException with the NativeBridge message if the module returns
    // null.
    dagger.internal.Preconditions.checkNotNull(localConfigLoader, NativeBridge.getString(14929));
    return localConfigLoader;
  }
  
  public static IdOutputFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<ConfigLoaderImpl> paramProvider)
  {
    return new IdOutputFactory(paramExtractionModule, paramProvider);
  }
  
  /**
   * Raw Factory entry point that delegates to getIdOutput.
   */
  @Override
  public Object get()
  {
    return getIdOutput();
  }
  
  public ConfigLoader getIdOutput()
  {
    ConfigLoader localConfigLoader = this.module.provideConfigLoader(this.provider.get());
    // Same check as createIdOutput, under a different string index.
    dagger.internal.Preconditions.checkNotNull(localConfigLoader, NativeBridge.getString(14930));
    return localConfigLoader;
  }
}
