/*
 * Click handler that branches on actionId: 3 opens or re-selects the Youtube section in a
 * KaraokeActivity, 4 turns the setting pager to page 1, and any other id checks the password
 * entered in a restart dialog.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.EditText;

import icool.room.karaoke.databinding.SettingBinding;
import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.setting.SettingActivity;

import app.dialogs.RestartDialog;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class OkClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 3:
                KaraokeActivity karaokeActivity = (KaraokeActivity) this.target;
                if (!view.isActivated()) {
                    karaokeActivity.getViewModel().openYoutube(false);
                    return;
                } else {
                    karaokeActivity.getViewModel().navigationState.setValue(NavigationItem.Youtube);
                    return;
                }
            case 4:
                SettingActivity settingActivity = (SettingActivity) this.target;
                SettingBinding binding = settingActivity.binding;
                binding.viewPagerSetting.setCurrentItem(1);
                return;
            default:
                RestartDialog restartDialog = (RestartDialog) this.target;
                // The expected password is the current time in the default time zone formatted as
                // yyMMddHH, eight digits that change every hour; Locale.US keeps the digits ASCII.
                String format = new SimpleDateFormat("yyMMddHH", Locale.US).format(Calendar.getInstance().getTime());
                restartDialog.dismiss();
                // The callback gets true only for an exact string match, and the dialog is already
                // dismissed either way.
                restartDialog.callback.invoke(Intrinsics.areEqual(format, ((EditText) restartDialog.binding.edtPassReset).getText().toString()));
                return;
        }
    }

    public OkClickListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }
}
