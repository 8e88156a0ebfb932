/*
 * Exposes ExtractionModule.provideIdMerger to Dagger and returns the IdDocumentExtractor it
 * yields, never null.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdDocumentExtractor;
import com.cyvaren.mobile.sdk.proxy.IdExtractionProxy;
import app.strings.NativeBridge;

/**
 * Builds an IdDocumentExtractor from an IdExtractionProxy and an IdDocumentExtractor, both fetched from the providers on
 * every get(). Nothing is cached.
 */
public final class IdMergeFactory
  implements dagger.internal.Factory
{
  /**
   * Supplies the IdExtractionProxy, the module's first argument.
   */
  private final javax.inject.Provider<IdExtractionProxy> configProvider;
  /**
   * Supplies the IdDocumentExtractor passed second to provideIdMerger.
   */
  private final javax.inject.Provider<IdDocumentExtractor> mergeProvider;
  private final ExtractionModule module;
  
  public IdMergeFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<IdExtractionProxy> paramConfigProvider, javax.inject.Provider<IdDocumentExtractor> paramMergeProvider)
  {
    this.module = paramExtractionModule;
    this.configProvider = paramConfigProvider;
    this.mergeProvider = paramMergeProvider;
  }
  
  /**
   * Runs the same module call and null check as getIdMerge on inputs the caller already holds,
   * without touching any provider.
   */
  public static IdDocumentExtractor createIdMerge(ExtractionModule paramExtractionModule, IdExtractionProxy paramIdExtractionProxy, IdDocumentExtractor paramIdMerger)
  {
    IdDocumentExtractor localIdMerger = paramExtractionModule.provideIdMerger(paramIdExtractionProxy, paramIdMerger);
    // checkNotNull throws NullPointerException with the NativeBridge message if the module returns
    // null.
    dagger.internal.Preconditions.checkNotNull(localIdMerger, NativeBridge.getString(14980));
    return localIdMerger;
  }
  
  public static IdMergeFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<IdExtractionProxy> paramConfigProvider, javax.inject.Provider<IdDocumentExtractor> paramMergeProvider)
  {
    return new IdMergeFactory(paramExtractionModule, paramConfigProvider, paramMergeProvider);
  }
  
  /**
   * Raw Factory entry point; returns Object and delegates to getIdMerge.
   */
  @Override
  public Object get()
  {
    return getIdMerge();
  }
  
  public IdDocumentExtractor getIdMerge()
  {
    // Left-to-right evaluation asks the IdExtractionProxy provider before the IdDocumentExtractor
    // provider.
    IdDocumentExtractor localIdMerger = this.module.provideIdMerger(this.configProvider.get(), this.mergeProvider.get());
    // Same check as createIdMerge, under a different string index.
    dagger.internal.Preconditions.checkNotNull(localIdMerger, NativeBridge.getString(14981));
    return localIdMerger;
  }
}
