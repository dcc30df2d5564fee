/*
 * Parses a flag value as a long. Text that is not a valid long is logged with the flag name and
 * yields null instead of throwing.
 */
package app.core;

import android.util.Log;

public final class LongFlag extends ConfigFlag {
   public LongFlag(FlagSource source, String name, Long defaultValue) {
      super(source, name, defaultValue);
   }

   @Override
   public final Object parse(Object value) {
      Long parsed;
      try {
         // value must be a String; any other type throws ClassCastException, which this catch does
         // not handle.
         parsed = Long.parseLong((String) value);
      } catch (NumberFormatException e) {
         String flagName = this.getName();
         int nameLength = String.valueOf(flagName).length();
         String text = (String) value;
         Log.e("PhenotypeFlag",
               com.google.ads.interactivemedia.v3.internal.d0_2.a(new StringBuilder(text.length() + (nameLength + 25)),
               "Invalid long value for ", flagName, ": ", text));
         parsed = null;
      }
      return parsed;
   }
}
