package app.ui.listeners2;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.dialogs.MenuTarget;
import app.dialogs.RestartDialog;
import app.dialogs.ServiceDialog;
import app.dialogs.UpdateDialog;
import app.intro.FetchAndUpdateSongCoroutineKt;
import app.ui.karaoke.InfoFragment;
import app.ui.karaoke.LyricsVersionUpdater;

import icool.room.karaoke.ui.component.setting.SettingViewModel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * The dialogs' buttons and the info page's song update; actionId picks the branch and the type
 * target must have.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int actionId;
    /**
     * Its type follows actionId: InfoFragment for 6, RestartDialog for 7, ServiceDialog for 8 and
     * UpdateDialog otherwise. A mismatch throws ClassCastException.
     */
    public final Object target;

    public DialogClickListener(Object obj, int actionId) {
        this.actionId = actionId;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 6: {
                // Updates the song database to the newest version, as the app update does for
                // the app.
                InfoFragment infoFragment = (InfoFragment) this.target;
                SettingViewModel viewModel = infoFragment.getViewModel();
                // A version of -1 ends the click here and opens no dialog.
                if (viewModel.newSongVersion == -1) {
                    return;
                }
                UpdateDialog updateDialog = new UpdateDialog(infoFragment.requireContext());
                updateDialog.show();
                updateDialog.setTitleText("Cập nhật bài hát");
                updateDialog.setVersionText(String.valueOf(viewModel.newSongVersion));
                // The context is taken on the main thread before launching, while the fragment is
                // still attached.
                Context context = infoFragment.requireContext();
                LyricsVersionUpdater callback = new LyricsVersionUpdater(updateDialog, infoFragment);
                // This runs on IO in the view model's scope, so it is cancelled when the view
                // model is cleared, not when the fragment goes.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> FetchAndUpdateSongCoroutineKt.fetchAndUpdateSong(viewModel, callback, context, continuation));
                return;
            }
            case 7:
                ((RestartDialog) this.target).dismiss();
                return;
            case 8: {
                ServiceDialog serviceDialog = (ServiceDialog) this.target;
                // The dialog is dismissed before the callback, so the chosen menu opens with the
                // dialog gone.
                serviceDialog.dismiss();
                serviceDialog.selectionCallback.invoke(MenuTarget.SERVICE);
                return;
            }
            // Every actionId other than 6, 7 and 8 takes target as an UpdateDialog.
            default:
                ((UpdateDialog) this.target).dismiss();
                return;
        }
    }
}
