/*
 * Creates instances by calling a stored static method through reflection, with a null receiver,
 * passing the requested class and a fixed int.
 */
package app.alloc;

import instantiation.InstanceAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticIntMethodInvoker extends InstanceAllocator {
  public final Method method;
  /**
   * Passed unchanged as the second argument on every call; newInstance never changes it.
   */
  public final int allocationType;

  public StaticIntMethodInvoker(Method method, int allocationType) {
    this.method = method;
    this.allocationType = allocationType;
  }

  @Override public final <T> T newInstance(Class<T> type) throws IllegalAccessException, InvocationTargetException {
    checkInstantiable(type);

    // The int is boxed to an Integer for the reflective call, and the cast to T is unchecked.
    return (T) method.invoke(null, type, allocationType);
  }
}
