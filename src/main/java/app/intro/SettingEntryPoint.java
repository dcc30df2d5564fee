/*
 * Cast target for the component; SettingInjector calls inject() at most once per activity.
 */
package app.intro;

public interface SettingEntryPoint {
  void inject();
}
