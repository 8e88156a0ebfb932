/*
 * Supplies Dagger with an IIdExtractor that ExtractionModule.provideIdExtractor makes from an
 * IdExtractorProxy and an IIdExtractor. Each get() fetches both inputs anew and calls the module
 * again, so no instance is kept here. createIdExtractor runs the same call on inputs passed in
 * directly.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.proxy.IdExtractorProxy;
import app.strings.NativeBridge;

public final class IdExtractorFactory
  implements dagger.internal.Factory
{
  private final javax.inject.Provider<IdExtractorProxy> configProvider;
  private final javax.inject.Provider<IIdExtractor> extractorProvider;
  private final ExtractionModule module;
  
  public IdExtractorFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<IdExtractorProxy> paramConfigProvider, javax.inject.Provider<IIdExtractor> paramExtractorProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.extractorProvider = paramExtractorProvider;
  }
  
  public static IIdExtractor createIdExtractor(ExtractionModule paramExtractionModule, IdExtractorProxy paramIdExtractorProxy, IIdExtractor paramIIdExtractor)
  {
    IIdExtractor localIIdExtractor = paramExtractionModule.provideIdExtractor(paramIdExtractorProxy, paramIIdExtractor);
    // A null module result throws NullPointerException with the NativeBridge message instead of
    // being returned.
    dagger.internal.Preconditions.checkNotNull(localIIdExtractor, NativeBridge.getString(14610));
    return localIIdExtractor;
  }
  
  /**
   * Only stores the module and providers; neither provider is queried until get().
   */
  public static IdExtractorFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<IdExtractorProxy> paramConfigProvider, javax.inject.Provider<IIdExtractor> paramExtractorProvider)
  {
    return new IdExtractorFactory(paramExtractionModule, paramConfigProvider, paramExtractorProvider);
  }
  
  @Override
  public Object get()
  {
    return getIdExtractor();
  }
  
  public IIdExtractor getIdExtractor()
  {
    // The IdExtractorProxy provider is asked first, because Java evaluates arguments left to
    // right.
    IIdExtractor localIIdExtractor = this.module.provideIdExtractor(this.configProvider.get(), this.extractorProvider.get());
    dagger.internal.Preconditions.checkNotNull(localIIdExtractor, NativeBridge.getString(14611));
    return localIIdExtractor;
  }
}
