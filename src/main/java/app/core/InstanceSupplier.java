/*
 * Supplies one fixed object: get returns the constructor's value, and two suppliers are equal when
 * Objects2.equal holds for their values.
 */
package app.core;

import app.util2.Objects2;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements Serializable, ValueSupplier {
   public final Object value;

   public InstanceSupplier(Object value) {
      this.value = value;
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof InstanceSupplier) {
         InstanceSupplier supplier = (InstanceSupplier)other;
         return Objects2.equal(this.value, supplier.value);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Hashes a one-element array, giving 31 plus the value's hash, or 31 for null.
      return Arrays.hashCode(new Object[]{this.value});
   }

   @Override
   public String toString() {
      String text = this.value.toString();
      // Sized for the 21-character prefix, the value's text and the closing parenthesis.
      StringBuilder builder = new StringBuilder(text.length() + 22);
      return androidx.activity.l_2.a(builder, "Suppliers.ofInstance(", text, ")");
   }

   @Override
   public Object get() {
      return this.value;
   }
}
