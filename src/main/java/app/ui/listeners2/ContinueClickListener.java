package app.ui.listeners2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.google.common.collect.ImmutableMap;

import app.databinding.InfoFragmentBinding;
import app.databinding.SettingActivityBinding;
import app.karaoke.adapter.PlaylistViewHolder;
import app.karaoke.adapter.YoutubeViewHolder;
import app.dialogs.SessionDialog;
import app.intro.DeleteScoresCoroutine;
import app.mobileweb.LocalPreferences;
import app.session.RoomState;
import app.ui.karaoke.InfoFragment;
import app.ui.karaoke.ScoreFragment;
import app.ui.karaoke.ScoreResetter;
import app.util.FutureHelpers;

import icool.room.karaoke.R;
import icool.room.karaoke.models.Cluster;
import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.models.RoomInfo;
import icool.room.karaoke.ui.component.home.HomeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.setting.SettingActivity;
import icool.room.karaoke.ui.component.setting.SettingViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.internal.MainDispatcherLoader;

public final class ContinueClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Integer noSelection = -1;
        switch (this.actionId) {
            case 0:
                StyledPlayerControlView.AudioTrackSelectionAdapter adapter = (StyledPlayerControlView.AudioTrackSelectionAdapter) this.target;
                Player playbackController = adapter.this$0$.player;
                if (playbackController != null) {
                    TrackSelectionParameters parameters = playbackController.getTrackSelectionParameters();
                    TrackSelectionOverrides currentOverrides = parameters.trackSelectionOverrides;
                    ImmutableMap map = currentOverrides.overrides;
                    HashMap hashMap = new HashMap(map);
                    Iterator it = hashMap.values().iterator();
                    while (it.hasNext()) {
                        TrackSelectionOverrides.TrackSelectionOverride override = (TrackSelectionOverrides.TrackSelectionOverride) it.next();
                        if (override.getTrackType() == 1) {
                            it.remove();
                        }
                    }
                    TrackSelectionOverrides newOverrides = new TrackSelectionOverrides(hashMap);
                    HashSet hashSet = new HashSet(parameters.disabledTrackTypes);
                    hashSet.remove(1);
                    Player playbackController2 = adapter.this$0$.player;
                    playbackController2.setTrackSelectionParameters(parameters.buildUpon().setTrackSelectionOverrides(newOverrides).setDisabledTrackTypes(hashSet).build());
                    StyledPlayerControlView.SettingsAdapter settingsAdapter = adapter.this$0$.settingsAdapter;
                    Resources resources = adapter.this$0$.getResources();
                    settingsAdapter.subTexts[1] = resources.getString(R.string.exo_track_selection_auto);
                    adapter.this$0$.settingsWindow.dismiss();
                    return;
                }
                return;
            case 1:
                DropdownMenuEndIconDelegate dropdownDelegate = (DropdownMenuEndIconDelegate) this.target;
                dropdownDelegate.showHideDropdown();
                return;
            case 2:
                PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) this.target;
                if (playlistViewHolder.getLayoutPosition() != 0) {
                    if (((LinearLayout) playlistViewHolder.binding.layoutOptions).getVisibility() == 0) {
                        ((LinearLayout) playlistViewHolder.binding.layoutOptions).setVisibility(4);
                        playlistViewHolder.onSelect.invoke(noSelection);
                        return;
                    }
                    ((LinearLayout) playlistViewHolder.binding.layoutOptions).setVisibility(0);
                    playlistViewHolder.onSelect.invoke(Integer.valueOf(playlistViewHolder.getLayoutPosition()));
                    return;
                }
                return;
            case 3:
                YoutubeViewHolder youtubeViewHolder = (YoutubeViewHolder) this.target;
                if (((LinearLayout) youtubeViewHolder.binding.layoutOptions).getVisibility() == 0) {
                    ((LinearLayout) youtubeViewHolder.binding.layoutOptions).setVisibility(4);
                    youtubeViewHolder.onItemClick.invoke(noSelection);
                    return;
                }
                ((LinearLayout) youtubeViewHolder.binding.layoutOptions).setVisibility(0);
                youtubeViewHolder.onItemClick.invoke(Integer.valueOf(youtubeViewHolder.getLayoutPosition()));
                return;
            case 4:
                HomeActivity homeActivity = (HomeActivity) this.target;
                homeActivity.getViewModel().navigate(homeActivity, true);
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
            case 6:
                SettingActivity settingActivity = (SettingActivity) this.target;
                SettingActivityBinding settingBinding = settingActivity.binding;
                settingBinding.pager.setCurrentItem(2);
                return;
            case 7:
                InfoFragment infoFragment = (InfoFragment) this.target;
                infoFragment.setEditable(false);
                LocalPreferences preferences = infoFragment.getViewModel().getPreferences();
                RoomInfo roomInfo = RoomState.roomInfo;
                InfoFragmentBinding binding = infoFragment.binding;
                roomInfo.setCode(binding.editCode.getText().toString());
                if (!infoFragment.getViewModel().clusters.isEmpty()) {
                    ArrayList<Cluster> arrayList = infoFragment.getViewModel().clusters;
                    InfoFragmentBinding binding2 = infoFragment.binding;
                    roomInfo.setCluster(arrayList.get(binding2.spinnerCluster.getSelectedIndex()).getIdCluster());
                }
                preferences.saveRoomInfo(roomInfo);
                LocalPreferences preferences2 = infoFragment.getViewModel().getPreferences();
                InfoFragmentBinding binding3 = infoFragment.binding;
                int parseInt = Integer.parseInt(binding3.editVolume.getText().toString());
                Context context = preferences2.context;
                context.getSharedPreferences(context.getPackageName(), 0).edit().putInt(preferences2.volumeKey, parseInt).apply();
                return;
            case 8:
                ScoreFragment scoreFragment = (ScoreFragment) this.target;
                SettingViewModel settingViewModel = (SettingViewModel) scoreFragment.viewModel.getValue();
                ScoreResetter callback = new ScoreResetter(scoreFragment);
                BuildersKt.launch(FutureHelpers.getViewModelScope(settingViewModel), MainDispatcherLoader.dispatcher, CoroutineStart.DEFAULT, new DeleteScoresCoroutine(callback, settingViewModel, null));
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
