/*
 * Gives Dagger an IdJoiner that ExtractionModule.provideIdJoiner builds from an IdFieldsProxy and
 * an IdJoiner. get() fetches both inputs from the providers on every call and caches nothing.
 * createIdJoin performs the same call with inputs handed in directly.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdJoiner;
import com.cyvaren.mobile.sdk.proxy.IdFieldsProxy;
import app.strings.NativeBridge;

public final class IdJoinFactory
  implements dagger.internal.Factory
{
  private final javax.inject.Provider<IdFieldsProxy> configProvider;
  private final javax.inject.Provider<IdJoiner> joinProvider;
  private final ExtractionModule module;
  
  public IdJoinFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<IdFieldsProxy> paramConfigProvider, javax.inject.Provider<IdJoiner> paramJoinProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.joinProvider = paramJoinProvider;
  }
  
  public static IdJoiner createIdJoin(ExtractionModule paramExtractionModule, IdFieldsProxy paramIdFieldsProxy, IdJoiner paramIdJoiner)
  {
    IdJoiner localIdJoiner = paramExtractionModule.provideIdJoiner(paramIdFieldsProxy, paramIdJoiner);
    // A null from the module ends in NullPointerException with the NativeBridge message rather
    // than a null return.
    dagger.internal.Preconditions.checkNotNull(localIdJoiner, NativeBridge.getString(14943));
    return localIdJoiner;
  }
  
  /**
   * Stores the providers without calling them.
   */
  public static IdJoinFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<IdFieldsProxy> paramConfigProvider, javax.inject.Provider<IdJoiner> paramJoinProvider)
  {
    return new IdJoinFactory(paramExtractionModule, paramConfigProvider, paramJoinProvider);
  }
  
  @Override
  public Object get()
  {
    return getIdJoin();
  }
  
  public IdJoiner getIdJoin()
  {
    // The IdFieldsProxy provider is queried before the IdJoiner provider, by left-to-right
    // argument evaluation.
    IdJoiner localIdJoiner = this.module.provideIdJoiner(this.configProvider.get(), this.joinProvider.get());
    dagger.internal.Preconditions.checkNotNull(localIdJoiner, NativeBridge.getString(14944));
    return localIdJoiner;
  }
}
