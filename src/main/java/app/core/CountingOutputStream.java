/*
 * Wraps an output stream so each write is also reported, as a byte count, to every ByteCounter in
 * the list given to the constructor. The wrapped stream is written first, so counters hear only of
 * writes that returned normally. Closing closes the counters before the stream.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public final class CountingOutputStream extends ForwardingOutputStream {
   public static final int INITIAL = 0;
   public final List counters;

   public CountingOutputStream(OutputStream stream, List counters) {
      super(stream);
      this.counters = counters;
   }

   @Override
   public void close() throws IOException {
      Iterator iterator = this.counters.iterator();

      while(iterator.hasNext()) {
         ByteCounter counter = (ByteCounter)iterator.next();

         try {
            // A failing counter is skipped, so the remaining counters and the wrapped stream still
            // get closed.
            counter.close();
         } catch (Throwable ignored) {
         }
      }

      super.close();
   }

   @Override
   public void write(int value) throws IOException {
      this.out.write(value);
      Iterator iterator = this.counters.iterator();

      while(iterator.hasNext()) {
         ((ByteCounter)iterator.next()).count(1);
      }

   }

   @Override
   public void write(byte[] bytes) throws IOException {
      this.out.write(bytes);
      Iterator iterator = this.counters.iterator();

      while(iterator.hasNext()) {
         ((ByteCounter)iterator.next()).count(bytes.length);
      }

   }

   @Override
   public void write(byte[] bytes, int offset, int length) throws IOException {
      this.out.write(bytes, offset, length);
      Iterator iterator = this.counters.iterator();

      // Counts length, not bytes.length: writing 10 bytes from offset 4 of a 100-byte array
      // reports 10.
      while(iterator.hasNext()) {
         ((ByteCounter)iterator.next()).count(length);
      }

   }
}
