package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.ExtractionDelegate;

/**
 * The delegate is taken from the provider when each extractor is built, not when the factory is
 * built.
 */
public final class ExtractorFactory implements g.c.b {
   private final i.a.a<ExtractionDelegate> provider;

   public ExtractorFactory(i.a.a<ExtractionDelegate> provider) {
      this.provider = provider;
   }

   public static ExtractorFactory create(i.a.a<ExtractionDelegate> provider) {
      return new ExtractorFactory(provider);
   }

   @Override
   public Object get() {
      return this.newExtractor();
   }

   public Extractor newExtractor() {
      return new Extractor(this.provider.get());
   }
}
