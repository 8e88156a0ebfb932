/*
 * Dagger factory that builds a new XmlDataFieldReader on each get or newReader call, giving it the
 * TextResult its provider returns at that moment; create is the static way to build the factory.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.files.TextResult;

public final class XmlDataFieldReaderFactory implements dagger.internal.Factory {
   private final javax.inject.Provider<TextResult> textResultProvider;

   public XmlDataFieldReaderFactory(javax.inject.Provider<TextResult> textResultProvider) {
      this.textResultProvider = textResultProvider;
   }

   public static XmlDataFieldReaderFactory create(javax.inject.Provider<TextResult> textResultProvider) {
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
