package app.ui.listeners;

import app.dialogs.RestartDialog;
import android.view.View;

import nc.ReportResultToast;

import app.mobileweb.LogcatManager;
import app.mobileweb.RemoteAppConfig;

import app.session.RoomState;

import icool.room.karaoke.models.LogInfo;
import icool.room.karaoke.ui.component.home.HomeActivity;

/**
 * Long-click listener whose kind picks both the target's type and the action: kind 0 treats the
 * target as a controller fragment and opens a restart dialog, and any other kind treats it as the
 * home activity and uploads its logs.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final Object target;
    public final int kind;
    public LongClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            default: { // kind == 1
                HomeActivity homeActivity = (HomeActivity) target;
                LogcatManager instance = LogcatManager.Companion.getInstance();
                String absolutePath = homeActivity.getFilesDir().getAbsolutePath();
                LogInfo logInfo = RemoteAppConfig.Holder.instance.getLogInfo();
                // Logs are read from the app's private files directory and sent with the remote
                // log settings and current room info.
                instance.uploadLogsAsync(absolutePath, logInfo, RoomState.roomInfo, new ReportResultToast(homeActivity));
                return true;
            }
            case 0: ControllerFragment controllerFragment = (ControllerFragment) target;
                new RestartDialog(controllerFragment.requireContext(), new ResetConfirmCallback(controllerFragment)).show();
                // Returns false, so this long click is not reported as consumed, unlike the upload
                // branch.
                return false;
        }
    }
}
