/*
 * Chooses one Ticker at class load: NanoTicker when SystemClock.elapsedRealtimeNanos can be
 * called, otherwise MillisTicker.
 */
package app.core;

import android.os.SystemClock;

import timing.Ticker;

public final class ElapsedClock {
   public static final Ticker CLOCK;

   static {
      Ticker clock;
      try {
         SystemClock.elapsedRealtimeNanos();
         clock = new NanoTicker();
      } catch (Throwable e) {
         SystemClock.elapsedRealtime();
         clock = new MillisTicker();
      }

      CLOCK = clock;
   }
}
