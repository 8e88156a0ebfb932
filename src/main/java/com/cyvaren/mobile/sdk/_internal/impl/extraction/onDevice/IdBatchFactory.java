package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.barcode.KeyedBarCodeDecoder;
import com.cyvaren.mobile.sdk.barcode2.FallbackBarcodeReader;
import app.strings.NativeBridge;

/**
 * Each get() fetches a FallbackBarcodeReader from the provider and builds a new KeyedBarCodeDecoder
 * through the module. No instance is kept.
 */
public final class IdBatchFactory
  implements dagger.internal.Factory
{
  private final ExtractionModule module;
  private final javax.inject.Provider<FallbackBarcodeReader> provider;
  
  public IdBatchFactory(ExtractionModule paramExtractionModule, javax.inject.Provider<FallbackBarcodeReader> paramProvider)
  {
    this.module = paramExtractionModule;
    this.provider = paramProvider;
  }
  
  // Takes Object and casts, the extractor type being given as a plain object
  public static KeyedBarCodeDecoder createIdBatch(ExtractionModule paramExtractionModule, Object paramBarcodeDataExtractor)
  {
    // A null argument passes the cast. Any object that is not a FallbackBarcodeReader fails here
    // with ClassCastException before the module runs.
    KeyedBarCodeDecoder localBarcodeReader = paramExtractionModule.provideBarcodeReader((FallbackBarcodeReader)paramBarcodeDataExtractor);
    dagger.internal.Preconditions.checkNotNull(localBarcodeReader, NativeBridge.getString(15008));
    return localBarcodeReader;
  }
  
  public static IdBatchFactory create(ExtractionModule paramExtractionModule, javax.inject.Provider<FallbackBarcodeReader> paramProvider)
  {
    return new IdBatchFactory(paramExtractionModule, paramProvider);
  }
  
  @Override
  public Object get()
  {
    return getIdBatch();
  }
  
  public KeyedBarCodeDecoder getIdBatch()
  {
    KeyedBarCodeDecoder localBarcodeReader = this.module.provideBarcodeReader(this.provider.get());
    dagger.internal.Preconditions.checkNotNull(localBarcodeReader, NativeBridge.getString(15009));
    return localBarcodeReader;
  }
}
