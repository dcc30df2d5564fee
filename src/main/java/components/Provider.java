/*
 * Generic supplier interface; InjectableActivity implements it raw, so its get returns Object.
 */
package components;

public interface Provider<T> {
  T get();
}
