/*
 * Dagger factory for MonthCountFormatter, which has no dependencies. One shared instance hands out
 * a new formatter on each get or newFormatter call, and the static create builds one without the
 * factory.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

public final class MonthCountFormatterFactory implements dagger.internal.Factory {
   private static final MonthCountFormatterFactory INSTANCE = new MonthCountFormatterFactory();

   public static MonthCountFormatterFactory instance() {
      return INSTANCE;
   }

   public static MonthCountFormatter create() {
      return new MonthCountFormatter();
   }

   @Override
   public Object get() {
      return this.newFormatter();
   }

   public MonthCountFormatter newFormatter() {
      return new MonthCountFormatter();
   }
}
