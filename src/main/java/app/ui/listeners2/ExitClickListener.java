/*
 * Click handler whose actionId, set at construction, picks the branch and the type target is cast
 * to. Id 3 toggles a row's selection overlay, 4 launches another installed app by package name,
 * and 5 switches karaoke navigation to the Youtube section and runs a search. Id 6 opens a Flutter
 * settings route, 7 offers an app update or shows a toast, and any other id closes a service
 * dialog and reports the setting menu.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import app.dialogs.MenuTarget;
import app.icool.grid.IcoolFragment;
import app.karaoke.adapter.IcoolViewHolder;
import app.dialogs.ServiceDialog;
import app.dialogs.UpdateDialog;
import app.intro.FetchAndInstallAppCoroutineKt;
import logging.ErrorLogger;
import app.mobileweb.RemoteAppConfig;
import app.ui.karaoke.InfoFragment;
import app.ui.karaoke.LyricsSetter;

import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.models.UpdateInfo;
import icool.room.karaoke.ui.component.home.HomeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;
import icool.room.karaoke.ui.component.setting.SettingActivity;
import icool.room.karaoke.ui.component.setting.SettingViewModel;

import io.flutter.embedding.android.FlutterActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ExitClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // -1 tells onItemClick that the row was deselected.
        Integer noSelection = -1;
        switch (this.actionId) {
            case 3:
                IcoolViewHolder vh = (IcoolViewHolder) this.target;
                if (vh.binding.selectedLayout.getVisibility() == View.VISIBLE) {
                    vh.binding.selectedLayout.setVisibility(View.INVISIBLE);
                    vh.onItemClick.invoke(noSelection);
                    return;
                }
                vh.binding.selectedLayout.setVisibility(View.VISIBLE);
                vh.onItemClick.invoke(Integer.valueOf(vh.getLayoutPosition()));
                return;

            case 5:
                IcoolFragment icoolFragment = (IcoolFragment) this.target;
                icoolFragment.getKaraokeViewModel().navigationState.setValue(NavigationItem.Youtube);
                KaraokeViewModel karaokeViewModel = icoolFragment.getKaraokeViewModel();
                // A null query becomes an empty string, so search always gets a non-null argument.
                String query = icoolFragment.getKaraokeViewModel().query.getValue();
                if (query == null) {
                    query = "";
                }
                karaokeViewModel.search(query);
                return;
            case 4:
                HomeActivity homeActivity = (HomeActivity) this.target;
                try {
                    // Any Throwable from looking up or starting the app is caught and logged under
                    // a fixed tag, so a failed launch does not crash the click.
                    homeActivity.startActivity(homeActivity.getPackageManager().getLaunchIntentForPackage("com.multak.MultakNewApp"));
                    return;
                } catch (Throwable throwable) {
                    ErrorLogger.log(throwable, "btnApp.setOnClickListener");
                    return;
                }
            case 6:
                SettingActivity settingActivity = (SettingActivity) this.target;
                // The extras ask the Flutter activity for the /setting route and a transparent
                // background, and have its engine destroyed along with the activity.
                Intent intent = new Intent(settingActivity, FlutterActivity.class).putExtra("route", "/setting").putExtra("background_mode", "transparent").putExtra("destroy_engine_with_activity", true);
                settingActivity.startActivity(intent);
                return;
            case 7:
                InfoFragment infoFragment = (InfoFragment) this.target;
                // -1 in newAppVersion means no update is known; any other value is shown as the
                // version in the dialog and starts the fetch.
                if (infoFragment.getViewModel().newAppVersion != -1) {
                    UpdateDialog updateDialog = new UpdateDialog(infoFragment.requireContext());
                    updateDialog.show();
                    updateDialog.setTitleText("Cập nhật phần mềm");
                    updateDialog.setVersionText(String.valueOf(infoFragment.getViewModel().newAppVersion));
                    SettingViewModel viewModel = infoFragment.getViewModel();
                    Context context = infoFragment.requireContext();
                    LyricsSetter callback = new LyricsSetter(updateDialog);
                    UpdateInfo info = RemoteAppConfig.Holder.instance.getUpdateAppInfo();
                    // The fetch and install work runs on the IO dispatcher in the view model's
                    // scope, and the LyricsSetter wrapping the dialog is the callback it receives.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> FetchAndInstallAppCoroutineKt.fetchAndInstallApp(info, context, viewModel, callback, continuation));
                    return;
                }
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(infoFragment.requireContext(), "Hiện tại chưa có bản cập nhật mới!", 1).show();
                return;
            default:
                ServiceDialog serviceDialog = (ServiceDialog) this.target;
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                serviceDialog.dismiss();
                serviceDialog.selectionCallback.invoke(MenuTarget.SETTING);
                return;
        }
    }

    public ExitClickListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }
}
