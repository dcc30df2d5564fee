package app.intro;

import contextaware.ContextAvailableListener;

import icool.room.karaoke.ui.component.setting.SettingActivity;

/**
 * Runs the Hilt injection for the settings screen once a context is available.
 */
public final class SettingInjector implements ContextAvailableListener {
  public final HiltSettingActivity target;

  public SettingInjector(HiltSettingActivity target) {
    this.target = target;
  }

  @Override
  public final void inject() {
    HiltSettingActivity activity = target;
    // The listener can fire more than once; the flag keeps injection to a single run.
    if (activity.injected) {
      return;
    }
    activity.injected = true;
    // Fails fast if the activity is not a SettingActivity.
    SettingActivity settingActivity = (SettingActivity) activity;
    ((SettingEntryPoint) activity.generatedComponent()).inject();
  }
}
