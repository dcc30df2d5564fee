/*
 * Dispatches a click by the actionId fixed at construction, casting target to the type that id
 * expects, so a mismatched pair fails with ClassCastException. Ids 2 and 3 toggle a list row's
 * selection overlay and report the row position or -1. Id 4 starts karaoke from HomeActivity, 5
 * opens the singer section, 6 turns the setting pager, 7 saves room info and volume, and 8 starts
 * score deletion. Any other id closes a session dialog with false.
 */
package app.ui.listeners2;

import android.view.View;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import app.dialogs.SessionDialog;
import app.karaoke.adapter.PlaylistViewHolder;
import app.karaoke.adapter.YoutubeViewHolder;
import app.intro.DeleteScoresCoroutineKt;
import app.mobileweb.LocalPreferences;
import app.session.RoomState;
import app.ui.karaoke.InfoFragment;
import app.ui.karaoke.ScoreFragment;
import app.ui.karaoke.ScoreResetter;

import icool.room.karaoke.databinding.InfoFragmentBinding;
import icool.room.karaoke.databinding.SettingBinding;
import icool.room.karaoke.models.Cluster;
import icool.room.karaoke.models.RoomInfo;

import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.ui.component.home.HomeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.setting.SettingActivity;
import icool.room.karaoke.ui.component.setting.SettingViewModel;

import java.util.ArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ContinueClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // -1 is passed to the row callbacks when a row is deselected, in place of a position.
        Integer noSelection = -1;
        switch (this.actionId) {
            case 2:
                PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) this.target;
                // Position 0 ignores clicks, so this listener never selects the first playlist
                // row; for other rows, a visible overlay means the row was selected, so the click
                // clears it.
                if (playlistViewHolder.getLayoutPosition() != 0) {
                    if (playlistViewHolder.binding.selectedLayout.getVisibility() == View.VISIBLE) {
                        playlistViewHolder.binding.selectedLayout.setVisibility(View.INVISIBLE);
                        playlistViewHolder.onSelect.invoke(noSelection);
                        return;
                    }
                    playlistViewHolder.binding.selectedLayout.setVisibility(View.VISIBLE);
                    playlistViewHolder.onSelect.invoke(Integer.valueOf(playlistViewHolder.getLayoutPosition()));
                    return;
                }
                return;
            case 3:
                YoutubeViewHolder youtubeViewHolder = (YoutubeViewHolder) this.target;
                // Unlike the playlist case, every position including 0 can be toggled here.
                if (youtubeViewHolder.binding.selectedLayout.getVisibility() == View.VISIBLE) {
                    youtubeViewHolder.binding.selectedLayout.setVisibility(View.INVISIBLE);
                    youtubeViewHolder.onItemClick.invoke(noSelection);
                    return;
                }
                youtubeViewHolder.binding.selectedLayout.setVisibility(View.VISIBLE);
                youtubeViewHolder.onItemClick.invoke(Integer.valueOf(youtubeViewHolder.getLayoutPosition()));
                return;

            case 5:
                KaraokeActivity karaokeActivity = (KaraokeActivity) this.target;
                if (!view.isActivated()) {
                    karaokeActivity.getViewModel().openSingers();
                    return;
                } else {
                    karaokeActivity.getViewModel().navigationState.setValue(NavigationItem.Singer);
                    return;
                }
            case 4:
                HomeActivity homeActivity = (HomeActivity) this.target;
                homeActivity.getViewModel().startKaraoke(homeActivity, true);
                return;
            case 6:
                SettingActivity settingActivity = (SettingActivity) this.target;
                SettingBinding settingBinding = settingActivity.binding;
                // Page index 2 of the setting pager; the setting case in OkClickListener uses
                // index 1.
                settingBinding.viewPagerSetting.setCurrentItem(2);
                return;
            case 7:
                InfoFragment infoFragment = (InfoFragment) this.target;
                infoFragment.setControlsEnabled(false);
                LocalPreferences preferences = infoFragment.getViewModel().localPreferences;
                // RoomState.roomInfo is a static object, so the code and cluster set below change
                // it for every reader, not only for this fragment.
                RoomInfo roomInfo = RoomState.roomInfo;
                InfoFragmentBinding binding = infoFragment.binding;
                roomInfo.setCode(binding.edtRoomName.getText().toString());
                // With an empty cluster list the cluster stays as it was; otherwise the spinner's
                // selected index picks the cluster, e.g. index 1 takes the second cluster's id.
                if (!infoFragment.getViewModel().clusters.isEmpty()) {
                    ArrayList<Cluster> arrayList = infoFragment.getViewModel().clusters;
                    roomInfo.setCluster(arrayList.get(binding.clusterSpinner.getSelectedIndex()).getIdCluster());
                }
                preferences.saveRoomInfo(roomInfo);
                // toIntOrNull gives null instead of throwing for text that is not a number, e.g.
                // "12" gives 12 and "12a" gives null.
                Integer parseInt = kotlin.text.StringsKt.toIntOrNull(binding.edtVolume.getText().toString());
                Context context = preferences.context;
                // A cleared or non-numeric volume keeps the saved one.
                if (parseInt != null) {
                    // The volume is written straight into the package-named preferences file, mode
                    // 0 being private, under volumeKey; apply saves it asynchronously.
                    context.getSharedPreferences(context.getPackageName(), 0).edit().putInt(preferences.volumeKey, parseInt).apply();
                }
                return;
            case 8:
                ScoreFragment scoreFragment = (ScoreFragment) this.target;
                SettingViewModel settingViewModel = scoreFragment.getViewModel();
                ScoreResetter callback = new ScoreResetter(scoreFragment);
                // The deletion runs in the view model's scope on the main dispatcher, so it is
                // cancelled when the view model is cleared; the ScoreResetter wrapping the
                // fragment is handed to deleteScores.
                BuildersKt.launch(ViewModelKt.getViewModelScope(settingViewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> DeleteScoresCoroutineKt.deleteScores(callback, settingViewModel, continuation));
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
