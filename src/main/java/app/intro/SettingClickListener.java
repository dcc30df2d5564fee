/*
 * One click listener class serves two controls of SettingActivity, chosen by the action code given
 * at construction. Action 0 moves the settings view pager to its first page. Any other code
 * finishes the activity.
 */
package app.intro;

import android.view.View;

import icool.room.karaoke.databinding.SettingBinding;

import icool.room.karaoke.ui.component.setting.SettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingClickListener implements View.OnClickListener {
  public final int action;

  public final SettingActivity activity;

  public SettingClickListener(SettingActivity settingActivity, int i) {
    this.action = i;
    this.activity = settingActivity;
  }

  @Override
  public final void onClick(View v) {
    int i = this.action;
    SettingActivity activity = this.activity;
    switch (i) {
      case 0: {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            SettingBinding settingBinding = activity.binding;
            if (settingBinding != null) {
                settingBinding.viewPagerSetting.setCurrentItem(0);
                return;
            } else {
                // Reached when the activity's binding has not been assigned yet. Kotlin's
                // uninitialized-property exception is raised, so a click before the view is bound
                // fails loudly instead of being ignored.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
      }
      default: {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.finish();
            return;
      }
    }
  }
}
