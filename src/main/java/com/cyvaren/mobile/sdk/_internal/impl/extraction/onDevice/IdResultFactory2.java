package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import app.strings.NativeBridge;

/**
 * Each get() asks the provider for a fresh DataFieldFinder and calls the module again. Nothing is
 * cached here.
 */
public final class IdResultFactory2
  implements dagger.internal.Factory
{
  private final ExtractionModule module;
  private final javax.inject.Provider<DataFieldFinder> provider;
  
  public IdResultFactory2(ExtractionModule paramExtractionModule, javax.inject.Provider<DataFieldFinder> paramProvider)
  {
    this.module = paramExtractionModule;
    this.provider = paramProvider;
  }
  
  /**
   * Builds the same way as getIdResult, for a caller that already holds the DataFieldFinder.
   */
  public static FieldFinder createIdResult(ExtractionModule paramExtractionModule, DataFieldFinder paramAccountQuery)
  {
    FieldFinder localFieldFinder = paramExtractionModule.provideFieldFinder(paramAccountQuery);
    dagger.internal.Preconditions.checkNotNull(localFieldFinder, NativeBridge.getString(14984));
    return localFieldFinder;
  }
  
  public static IdResultFactory2 create(ExtractionModule paramExtractionModule, javax.inject.Provider<DataFieldFinder> paramProvider)
  {
    return new IdResultFactory2(paramExtractionModule, paramProvider);
  }
  
  @Override
  public Object get()
  {
    return getIdResult();
  }
  
  public FieldFinder getIdResult()
  {
    FieldFinder localFieldFinder = this.module.provideFieldFinder(this.provider.get());
    dagger.internal.Preconditions.checkNotNull(localFieldFinder, NativeBridge.getString(14985));
    return localFieldFinder;
  }
}
