package app.ui.listeners;

import android.view.View;

import nc.ReportResultToast;

import app.mobileweb.LogcatManager;
import app.mobileweb.RemoteAppConfig;

import app.session.RoomState;

import icool.room.karaoke.models.LogInfo;
import icool.room.karaoke.ui.component.home.HomeActivity;

/**
 * The target's type follows kind: 0 needs a ControllerFragment, any other kind a HomeActivity, or
 * the cast throws.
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
                // The upload runs asynchronously; its result is shown through ReportResultToast.
                instance.uploadLogsAsync(absolutePath, logInfo, RoomState.roomInfo, new ReportResultToast(homeActivity));
                return true;
            }
        }
    }
}
