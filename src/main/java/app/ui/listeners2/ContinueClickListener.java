package app.ui.listeners2;

import android.view.View;

import app.dialogs.SessionDialog;

import icool.room.karaoke.ui.component.home.HomeActivity;

public final class ContinueClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 4:
                HomeActivity homeActivity = (HomeActivity) this.target;
                homeActivity.getViewModel().startKaraoke(homeActivity, true);
                return;
            default:
                SessionDialog sessionDialog = (SessionDialog) this.target;
                sessionDialog.callback.invoke(Boolean.FALSE);
                sessionDialog.dismiss();
                return;
        }
    }

    public ContinueClickListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }
}
