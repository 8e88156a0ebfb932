package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.files.TextResult;

/**
 * Each newReader call gets a TextResult from the provider at that moment.
 */
public final class XmlDataFieldReaderFactory implements g.c.b {
   private final i.a.a<TextResult> textResultProvider;

   public XmlDataFieldReaderFactory(i.a.a<TextResult> textResultProvider) {
      this.textResultProvider = textResultProvider;
   }

   public static XmlDataFieldReaderFactory create(i.a.a<TextResult> textResultProvider) {
      return new XmlDataFieldReaderFactory(textResultProvider);
   }

   @Override
   public Object get() {
      return this.newReader();
   }

   public XmlDataFieldReader newReader() {
      return new XmlDataFieldReader(this.textResultProvider.get());
   }
}
