/*
 * Creates instances by calling a stored method on a stored receiver through reflection, passing
 * the requested class as its only argument.
 */
package app.alloc;

import instantiation.InstanceAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class InstanceMethodInvoker extends InstanceAllocator {
  public final Method method;
  public final Object receiver;

  public InstanceMethodInvoker(Method method, Object receiver) {
    this.method = method;
    this.receiver = receiver;
  }

  @Override public final <T> T newInstance(Class<T> type) throws IllegalAccessException, InvocationTargetException {
    checkInstantiable(type);
    // The cast to T is unchecked, so a result of the wrong type only fails later, where the caller
    // uses it; exceptions thrown by the method arrive wrapped in InvocationTargetException.
    return (T) method.invoke(receiver, type);
  }
}
