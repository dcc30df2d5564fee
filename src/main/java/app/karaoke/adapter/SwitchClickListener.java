package app.karaoke.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.jaredrummler.materialspinner.MaterialSpinner;

import icool.room.karaoke.R;
import icool.room.karaoke.handwriting.DrawingView;
import icool.room.karaoke.models.Cluster;
import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.player.models.PlaylistMedia;
import icool.room.karaoke.ui.component.home.HomeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;
import icool.room.karaoke.ui.component.playlists.PlaylistsViewModel;
import icool.room.karaoke.ui.component.setting.SettingActivity;
import icool.room.karaoke.ui.component.setting.SettingViewModel;

import java.util.Iterator;
import java.util.Objects;

import app.core.HandwritingBinding;
import app.binding.SettingBinding;
import app.databinding.InfoBinding;
import app.databinding.PlayerBinding;
import app.dialogs.ServiceDialog;
import app.dialogs.SessionDialog;
import events.EventBus;
import app.events.PlaylistEvent;
import events.ToggleEvent;
import app.handwriting.HandwritingSuggestionAdapter;
import app.handwriting.StrokeManager;
import app.handwriting.ui.HandwritingFragment;
import app.intro.SyncDatabaseTask;
import app.player.PlayerFragment;
import app.session.RoomState;
import app.ui.BaseFragment;
import app.ui.karaoke.InfoFragment;
import app.ui.karaoke.SettingFragment;
import app.ui.karaoke.SyncCallback;
import app.util.FutureHelpers;
import app.youtube.YoutubeFragment;

import mj.o0_2;

/**
 * One listener class serves many screens; actionId picks the branch and fixes the runtime type
 * target must have, or the cast throws ClassCastException.
 */
public final class SwitchClickListener implements View.OnClickListener {
  public final int actionId;

  public final Object target;

  public SwitchClickListener(Object target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }

  @Override
  public final void onClick(View v) {
    // Ids 0 to 9 have their own cases; any other id is treated as a SessionDialog.
    switch (actionId) {
      case 0: {
        PlaylistViewHolder holder = (PlaylistViewHolder) target;
        wg.i_2.f(holder, "this$0");
        ((LinearLayout) holder.binding.optionsLayout).setVisibility(4);
        // -1 tells the owner that no row is selected now.
        holder.onSelect.b(-1);
        PlaylistsViewModel viewModel = holder.viewModel;
        PlaylistMedia playlistMedia = holder.media;
        if (playlistMedia == null) {
          wg.i_2.m("media");
          // Reached only after the reported uninitialized property; m is expected to throw first.
          throw null;
        }
        Objects.requireNonNull(viewModel);
        PlaylistEvent event = new PlaylistEvent(playlistMedia.getPlaylistId());
        EventBus.events.b(event);
        return;
      }
      case 1: {
        PlayerFragment fragment = (PlayerFragment) target;
        wg.i_2.f(fragment, "this$0");
        PlayerBinding binding = fragment.binding;
        if (binding == null) {
          wg.i_2.m("binding");
          throw null;
        }
        // The button label decides the toggle: if it reads the play string, playback is requested
        // to start, otherwise to stop.
        if (wg.i_2.a(binding.playButton.getText(), fragment.V().getString(R.string.btn_play))) {
          ToggleEvent event = new ToggleEvent(true);
          EventBus.events.b(event);
        } else {
          ToggleEvent event = new ToggleEvent(false);
          EventBus.events.b(event);
        }
        return;
      }
      case 2: {
        HomeActivity activity = (HomeActivity) target;
        wg.i_2.f(activity, "this$0");
        Objects.requireNonNull(activity.getViewModel());
        activity.startActivity(new Intent(activity, SettingActivity.class));
        return;
      }
      case 3: {
        KaraokeActivity activity = (KaraokeActivity) target;
        wg.i_2.f(activity, "this$0");
        // Only switches the navigation item; observers of navigationItem do the actual screen
        // change.
        activity.getViewModel().navigationItem.l(NavigationItem.Playlist);
        return;
      }
      case 4: {
        HandwritingFragment fragment = (HandwritingFragment) target;
        wg.i_2.f(fragment, "this$0");
        HandwritingSuggestionAdapter suggestionAdapter = fragment.suggestionAdapter;
        if (suggestionAdapter == null) {
          wg.i_2.m("suggestionAdapter");
          throw null;
        }
        // Suggestions are replaced by the empty list, then c() refreshes the adapter so the
        // cleared list shows.
        kg.q_2 emptyList = kg.q_2.a;
        suggestionAdapter.suggestions.clear();
        suggestionAdapter.suggestions.addAll(emptyList);
        suggestionAdapter.c();
        HandwritingBinding binding = fragment.binding;
        if (binding == null) {
          wg.i_2.m("binding");
          throw null;
        }
        ((DrawingView) binding.drawingView).clear();
        StrokeManager strokeManager = fragment.strokeManager;
        if (strokeManager == null) {
          wg.i_2.m("strokeManager");
          throw null;
        }
        strokeManager.reset();
        return;
      }
      case 5: {
        SettingActivity activity = (SettingActivity) target;
        wg.i_2.f(activity, "this$0");
        Objects.requireNonNull((SettingViewModel) activity.viewModel.getValue());
        // Opens the system settings screen through the platform action string, not a screen in
        // this app.
        activity.startActivity(new Intent("android.settings.SETTINGS"));
        return;
      }
      case 6: {
        InfoFragment fragment = (InfoFragment) target;
        wg.i_2.f(fragment, "this$0");
        // Leaving edit mode restores the saved room code and cluster, dropping any unsaved edits.
        fragment.setEditMode(false);
        InfoBinding binding = fragment.binding;
        if (binding == null) {
          wg.i_2.m("binding");
          throw null;
        }
        TextView codeText = binding.codeText;
        codeText.setText(RoomState.roomInfo.getCode());
        InfoBinding binding2 = fragment.binding;
        if (binding2 == null) {
          wg.i_2.m("binding");
          throw null;
        }
        MaterialSpinner clusterSpinner = binding2.clusterSpinner;
        // With no clusters the spinner is left untouched.
        if (!fragment.getViewModel().clusters.isEmpty()) {
          Iterator<Cluster> iterator = fragment.getViewModel().clusters.iterator();
          int index = 0;
          while (true) {
            if (!iterator.hasNext()) {
              // -1 marks that the room's cluster id matched no listed cluster.
              index = -1;
              break;
            }
            String idCluster = iterator.next().getIdCluster();
            if (wg.i_2.a(idCluster, RoomState.roomInfo.getCluster())) {
              break;
            }
            index++;
          }
          // Fall back to the first cluster when the room's cluster is not listed.
          clusterSpinner.setSelectedIndex(index != -1 ? index : 0);
          return;
        }
        return;
      }
      case 7: {
        SettingFragment fragment = (SettingFragment) target;
        wg.i_2.f(fragment, "this$0");
        SettingBinding binding = fragment.binding;
        if (binding == null) {
          wg.i_2.m("binding");
          throw null;
        }
        ((AppCompatButton) binding.syncButton).setEnabled(false);
        SettingViewModel model = fragment.getViewModel();
        SyncCallback callback = new SyncCallback(fragment);
        Objects.requireNonNull(model);
        // Runs the sync in the view model's scope, so it is cancelled with the view model.
        androidx.activity.n_2.g0(FutureHelpers.getViewModelScope(model), o0_2.d, new SyncDatabaseTask(model, callback, null), 2);
        return;
      }
      case 8: {
        BaseFragment fragment = (YoutubeFragment) target;
        wg.i_2.f(fragment, "this$0");
        fragment.getKaraokeViewModel().navigationItem.l(NavigationItem.ICOOL);
        KaraokeViewModel model = fragment.getKaraokeViewModel();
        // The current keyword may be null before any search; an empty string is sent then.
        String keyword = fragment.getKaraokeViewModel().keyword.d();
        model.loadSongs(keyword == null ? "" : keyword);
        return;
      }
      case 9: {
        // Only dismisses; no result is reported back.
        Dialog dialog = (ServiceDialog) target;
        wg.i_2.f(dialog, "this$0");
        dialog.dismiss();
        return;
      }
      default: {
        SessionDialog dialog = (SessionDialog) target;
        wg.i_2.f(dialog, "this$0");
        // The confirmation is sent before dismissing so the receiver gets it even as the dialog
        // closes.
        dialog.onConfirm.b(Boolean.TRUE);
        dialog.dismiss();
        return;
      }
    }
  }
}
