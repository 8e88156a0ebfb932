/*
 * Rewrites a value that matches the NativeBridge.decode(15582) pattern as a whole-twelves and
 * remainder pair, formatted in the US locale; any other value is returned as it is.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.format.FieldFormatter;

import app.strings.NativeBridge;

import java.util.Locale;

public class MonthCountFormatter implements FieldFormatter {
   @Override
   public String format(String value) {
      String result = value;
      if (value.matches(NativeBridge.decode(15582))) {
         int count = Integer.parseInt(value);
         Locale locale = Locale.US;
         // Splits the number into whole twelves and the remainder.
         Object[] parts = new Object[]{count / 12, count % 12};
         // Example: 30 gives the arguments 2 and 6; Locale.US fixes number formatting regardless
         // of the device locale.
         result = String.format(locale, NativeBridge.decode(15583), parts);
      }

      return result;
   }
}
