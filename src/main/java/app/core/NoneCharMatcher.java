package app.core;

import checks.Preconditions;

import java.util.Objects;

public final class NoneCharMatcher extends NamedMatcher {
   public static final NoneCharMatcher INSTANCE = new NoneCharMatcher();

   public NoneCharMatcher() {
      super("CharMatcher.none()");
   }

   @Override
   public boolean matches(char c) {
      return false;
   }

   /**
    * True only for an empty sequence, because no character matches.
    */
   @Override
   public boolean matchesAllOf(CharSequence sequence) {
      return sequence.length() == 0;
   }

   @Override
   public int indexIn(CharSequence sequence) {
      Objects.requireNonNull(sequence);
      return -1;
   }

   @Override
   public boolean matchesNoneOf(CharSequence sequence) {
      Objects.requireNonNull(sequence);
      return true;
   }

   @Override
   public int indexInFrom(CharSequence sequence, int start) {
      // Only the sequence's length is read, so start never changes the -1 result, while a null
      // sequence fails here.
      Preconditions.checkPositionIndex(0, sequence.length());
      return -1;
   }
}
