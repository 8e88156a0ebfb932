package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.BarcodeReader;
import app.strings.NativeBridge;

/**
 * Each get() fetches a BarcodeDataExtractor from the provider and builds a new BarcodeReader
 * through the module. No instance is kept.
 */
public final class IdBatchFactory
  implements dagger.internal.Factory
{
  private final ExtractionModule module;
  private final javax.inject.Provider<BarcodeDataExtractor> provider;
  
  public IdBatchFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<BarcodeDataExtractor> paramProvider)
  {
    this.module = paramExtractionModule;
    this.provider = paramProvider;
  }
  
  // Takes Object and casts, the extractor type being given as a plain object
  public static BarcodeReader createIdBatch(ExtractionModule paramExtractionModule, Object paramBarcodeDataExtractor)
  {
    // A null argument passes the cast. Any object that is not a BarcodeDataExtractor fails here
    // with ClassCastException before the module runs.
    BarcodeReader localBarcodeReader = paramExtractionModule.provideBarcodeReader((BarcodeDataExtractor)paramBarcodeDataExtractor);
    dagger.internal.Preconditions.checkNotNull(localBarcodeReader, NativeBridge.getString(15008));
    return localBarcodeReader;
  }
  
  public static IdBatchFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<BarcodeDataExtractor> paramProvider)
  {
    return new IdBatchFactory(paramExtractionModule, paramProvider);
  }
  
  @Override
  public Object get()
  {
    return getIdBatch();
  }
  
  public BarcodeReader getIdBatch()
  {
    BarcodeReader localBarcodeReader = this.module.provideBarcodeReader(this.provider.get());
    dagger.internal.Preconditions.checkNotNull(localBarcodeReader, NativeBridge.getString(15009));
    return localBarcodeReader;
  }
}
