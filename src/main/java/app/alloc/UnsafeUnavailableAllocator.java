/*
 * An allocator that cannot build anything: every newInstance call throws
 * UnsupportedOperationException naming the requested type.
 */
package app.alloc;

import instantiation.InstanceAllocator;

public final class UnsafeUnavailableAllocator extends InstanceAllocator {
  @Override public final <T> T newInstance(Class<T> type) {
    throw new UnsupportedOperationException("Cannot allocate " + type + ". "
        + "Usage of JDK sun.misc.Unsafe is enabled, but it could not be used. "
        + "Make sure your runtime is configured correctly.");
  }
}
