package app.ui.listeners2;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.PasswordToggleEndIconDelegate;

import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.setting.SettingActivity;

import app.databinding.SettingActivityBinding;
import app.dialogs.RestartDialog;
import app.handwriting.LanguageViewHolder;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class OkClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int passwordHidden = 0;
        switch (this.actionId) {
            case 0:
                ControlsOverlay controlsOverlay = (ControlsOverlay) this.target;
                ControlsOverlay.onOverflowButtonClick(controlsOverlay, view);
                return;
            case 1:
                PasswordToggleEndIconDelegate passwordDelegate = (PasswordToggleEndIconDelegate) this.target;
                TextView textView = passwordDelegate.editText;
                if (textView != null) {
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.editText;
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordHidden = 1;
                    }
                    if (passwordHidden != 0) {
                        passwordDelegate.editText.setTransformationMethod(null);
                    } else {
                        passwordDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordDelegate.refreshIconState();
                    return;
                }
                return;
            case 2:
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) this.target;
                languageViewHolder.onSelect.invoke(languageViewHolder.getAdapterPosition());
                return;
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
                SettingActivityBinding binding = settingActivity.binding;
                binding.pager.setCurrentItem(1);
                return;
            default:
                RestartDialog restartDialog = (RestartDialog) this.target;
                String format = new SimpleDateFormat("yyMMddHH", Locale.US).format(Calendar.getInstance().getTime());
                restartDialog.dismiss();
                restartDialog.callback.invoke(Intrinsics.areEqual(format, ((EditText) restartDialog.binding.editCode).getText().toString()));
                return;
        }
    }

    public OkClickListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }
}
