/*
 * Walks an IndexedHashMap by slot index from 0 up to entryCount, and subclasses turn each index
 * into the element to return. nextIndex holds the next slot, or -1 when done. lastIndex holds the
 * slot last returned, or -1 when nothing may be removed. Both next and remove compare the map's
 * modCount with the count captured here and throw ConcurrentModificationException on a mismatch.
 */
package app.core;

import checks.Preconditions;

import j$.util.Iterator$_CC;
import j$.util.function.Consumer;
import j$.util.function.Consumer$VivifiedWrapper;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class HashIterator implements Iterator, j$.util.Iterator {
   public int expectedModCount;
   public int lastIndex;
   public final IndexedHashMap map;
   public int nextIndex;

   public HashIterator(IndexedHashMap map) {
      this.map = map;
      this.expectedModCount = map.modCount;
      int start;
      // An empty map starts at -1, so hasNext is false at once.
      if (map.isEmpty()) {
         start = -1;
      } else {
         start = 0;
      }

      this.nextIndex = start;
      this.lastIndex = -1;
   }

   public abstract Object elementAt(int index);

   /**
    * Both overloads defer to the shared default forEachRemaining; the java.util.function overload
    * converts its consumer first.
    */
   @Override
   public final void forEachRemaining(Consumer consumer) {
      Iterator$_CC.$default$forEachRemaining(this, consumer);
   }

   @Override
   public final void forEachRemaining(java.util.function.Consumer consumer) {
      Iterator$_CC.$default$forEachRemaining(this, Consumer$VivifiedWrapper.convert(consumer));
   }

   @Override
   public final boolean hasNext() {
      boolean result;
      if (this.nextIndex >= 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final Object next() {
      if (this.map.modCount == this.expectedModCount) {
         if (this.hasNext()) {
            int index = this.nextIndex;
            this.lastIndex = index;
            Object element = this.elementAt(index);
            IndexedHashMap owner = this.map;
            index = this.nextIndex + 1;
            // Past the last slot nextIndex becomes -1: with entryCount 3, returning slot 2 gives
            // index 3 and ends the walk.
            if (index >= owner.entryCount) {
               index = -1;
            }

            this.nextIndex = index;
            return element;
         } else {
            throw new NoSuchElementException();
         }
      } else {
         throw new ConcurrentModificationException();
      }
   }

   @Override
   public final void remove() {
      if (this.map.modCount == this.expectedModCount) {
         boolean hasLast = false;
         if (this.lastIndex >= 0) {
            hasLast = true;
         }

         Preconditions.checkState(hasLast, "no calls to next() since the last call to remove()");
         this.expectedModCount += 32;
         IndexedHashMap owner = this.map;
         owner.remove(IndexedHashMap.keyAt(owner, this.lastIndex));
         // Steps back one slot, so the next call reads the removed slot's index again; from -1 at
         // the end it goes to -2, and hasNext stays false.
         --this.nextIndex;
         this.lastIndex = -1;
      } else {
         throw new ConcurrentModificationException();
      }
   }
}
