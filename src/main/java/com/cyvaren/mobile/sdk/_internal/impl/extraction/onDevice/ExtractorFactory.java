/*
 * Dagger factory that wraps the ExtractionDelegate from its provider in a new Extractor, asking
 * the provider again on every get call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.ExtractionDelegate;

public final class ExtractorFactory implements dagger.internal.Factory {
   private final javax.inject.Provider<ExtractionDelegate> provider;

   public ExtractorFactory(javax.inject.Provider<ExtractionDelegate> provider) {
      this.provider = provider;
   }

   public static ExtractorFactory create(javax.inject.Provider<ExtractionDelegate> provider) {
      return new ExtractorFactory(provider);
   }

   @Override
   public Object get() {
      return this.newExtractor();
   }

   /**
    * get returns this same object untyped, as the raw Factory interface requires.
    */
   public Extractor newExtractor() {
      return new Extractor(this.provider.get());
   }
}
