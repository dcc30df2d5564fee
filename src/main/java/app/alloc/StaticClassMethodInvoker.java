/*
 * Creates instances by calling a stored static method through reflection, with a null receiver and
 * two arguments: the requested class, then Object.class.
 */
package app.alloc;

import instantiation.InstanceAllocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StaticClassMethodInvoker extends InstanceAllocator {
  public final Method method;

  public StaticClassMethodInvoker(Method method) {
    this.method = method;
  }

  @Override public final <T> T newInstance(Class<T> type) throws IllegalAccessException, InvocationTargetException {
    checkInstantiable(type);

    // The cast to T is unchecked, so a result of the wrong type only fails where the caller uses
    // it.
    return (T) method.invoke(null, type, Object.class);
  }
}
