package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;
import app.strings.NativeBridge;

/**
 * Each get() asks the provider for a fresh DataFieldFinder and calls the module again. Nothing is
 * cached here.
 */
public final class FieldFinderFactory
  implements dagger.internal.Factory
{
  private final ExtractionModule module;
  private final javax.inject.Provider<DataFieldFinder> provider;
  
  public FieldFinderFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<DataFieldFinder> paramProvider)
  {
    this.module = paramExtractionModule;
    this.provider = paramProvider;
  }
  
  /**
   * Builds the same way as getFieldFinder, for a caller that already holds the DataFieldFinder.
   */
  public static FieldFinder createFieldFinder(ExtractionModule paramExtractionModule, DataFieldFinder paramDataFieldFinder)
  {
    FieldFinder localFieldFinder = paramExtractionModule.provideFieldFinder(paramDataFieldFinder);
    dagger.internal.Preconditions.checkNotNull(localFieldFinder, NativeBridge.getString(14984));
    return localFieldFinder;
  }
  
  public static FieldFinderFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<DataFieldFinder> paramProvider)
  {
    return new FieldFinderFactory(paramExtractionModule, paramProvider);
  }
  
  @Override
  public Object get()
  {
    return getFieldFinder();
  }
  
  public FieldFinder getFieldFinder()
  {
    FieldFinder localFieldFinder = this.module.provideFieldFinder(this.provider.get());
    dagger.internal.Preconditions.checkNotNull(localFieldFinder, NativeBridge.getString(14985));
    return localFieldFinder;
  }
}
