/*
 * Injects a HiltSettingActivity when its context becomes available. The activity's injected flag
 * keeps this to one run.
 */
package app.intro;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SettingInjector implements OnContextAvailableListener {
  public final HiltSettingActivity target;

  public SettingInjector(HiltSettingActivity target) {
    this.target = target;
  }

  @Override
  public final void onContextAvailable(Context context) {
    HiltSettingActivity activity = target;
    if (activity.injected) {
      return;
    }
    // The flag is set before injecting, so a repeated context callback returns early instead of
    // injecting twice.
    activity.injected = true;
    ((SettingEntryPoint) activity.generatedComponent()).inject();
  }
}
