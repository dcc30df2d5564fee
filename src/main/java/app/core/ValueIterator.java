/*
 * Yields the value of each Map.Entry produced by the wrapped iterator.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class ValueIterator extends TransformingIterator {
   public ValueIterator(Iterator iterator) {
      super(iterator);
   }

   @Override
   public Object transform(Object entry) {
      return ((Map.Entry)entry).getValue();
   }
}
