/*
 * Supplies ExtractionEngine objects to Dagger; the one shared, stateless factory instance builds a
 * fresh engine on every get call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

public final class EngineFactory implements dagger.internal.Factory {
   private static final EngineFactory INSTANCE = new EngineFactory();

   public static EngineFactory instance() {
      return INSTANCE;
   }

   @Override
   public Object get() {
      return this.newEngine();
   }

   public ExtractionEngine newEngine() {
      return new ExtractionEngine();
   }
}
