/*
 * One click handler shared by many screens and dialogs. The constructor stores a target and an
 * integer actionId, and onClick casts target to the class that id expects before running that
 * screen's action. Ids 1 to 9 each choose one class, and any other id treats the target as a
 * SessionDialog. A mismatched pair fails with ClassCastException only when clicked, not at
 * construction.
 */
package app.karaoke.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelKt;

import com.jaredrummler.materialspinner.MaterialSpinner;

import app.dialogs.ServiceDialog;
import app.dialogs.SessionDialog;
import app.intro.SyncDatabaseTask;
import app.session.RoomState;
import app.handwriting.HandwritingSuggestionAdapter;
import app.handwriting.StrokeManager;
import app.handwriting.ui.HandwritingFragment;
import app.ui.BaseFragment;
import events.EventBus;
import events.ToggleEvent;
import icool.room.karaoke.R;
import app.ui.listeners.ControllerFragment;
import app.ui.karaoke.InfoFragment;
import app.ui.karaoke.SyncDatabaseFragment;
import app.ui.karaoke.SyncProgressHandler;
import app.youtube.YoutubeFragment;

import icool.room.karaoke.databinding.ControllerFragmentBinding;
import icool.room.karaoke.databinding.HandwritingBinding;
import icool.room.karaoke.databinding.InfoFragmentBinding;
import icool.room.karaoke.databinding.SyncDatabaseBinding;
import icool.room.karaoke.models.Cluster;
import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.ui.component.home.HomeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;
import icool.room.karaoke.ui.component.setting.SettingActivity;
import icool.room.karaoke.ui.component.setting.SettingViewModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchClickListener implements View.OnClickListener {
  /**
   * Chooses the branch in onClick and must match target's runtime class, because each case casts
   * without checking.
   */
  public final int actionId;

  /**
   * The screen or dialog acted on, typed as Object so one listener class serves every case.
   */
  public final Object target;

  public SwitchClickListener(Object target, int actionId) {
    this.actionId = actionId;
    this.target = target;
  }

  @Override
  public final void onClick(View v) {
    switch (actionId) {
      case 3: {
        KaraokeActivity activity = (KaraokeActivity) target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only asks for the page; the screen's navigationState observer does the actual screen
        // change.
        activity.getViewModel().navigationState.setValue(NavigationItem.Playlist);
        return;
      }
      case 1: {
        ControllerFragment fragment = (ControllerFragment) target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ControllerFragmentBinding binding = fragment.binding;
        // throwUninitializedPropertyAccessException always throws, so the throw null after it is
        // never reached; this holds for every such guard below.
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        // The current button label picks the event: text equal to the btn_play string posts
        // ToggleEvent(true), any other text posts ToggleEvent(false). The label itself is not
        // changed here.
        if (Intrinsics.areEqual(binding.tvPlayPause.getText(), fragment.requireContext().getString(R.string.btn_play))) {
          ToggleEvent event = new ToggleEvent(true);
          EventBus.post(event);
        } else {
          ToggleEvent event = new ToggleEvent(false);
          EventBus.post(event);
        }
        return;
      }
      case 2: {
        HomeActivity activity = (HomeActivity) target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only asserts that the view model exists; the settings screen is then opened with an
        // explicit intent.
        Objects.requireNonNull(activity.getViewModel());
        activity.startActivity(new Intent(activity, SettingActivity.class));
        return;
      }
      case 5: {
        SettingActivity activity = (SettingActivity) target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Objects.requireNonNull(activity.getViewModel());
        // Implicit intent for the system Settings action; startActivity throws
        // ActivityNotFoundException if no app handles it.
        activity.startActivity(new Intent("android.settings.SETTINGS"));
        return;
      }
      case 6: {
        InfoFragment fragment = (InfoFragment) target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Resets the form from RoomState.roomInfo: controls become disabled, the room name field
        // shows the stored code, and the spinner shows the stored cluster.
        fragment.setControlsEnabled(false);
        InfoFragmentBinding binding = fragment.binding;
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        TextView codeText = binding.edtRoomName;
        codeText.setText(RoomState.roomInfo.getCode());
        InfoFragmentBinding binding2 = fragment.binding;
        if (binding2 == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        MaterialSpinner clusterSpinner = binding2.clusterSpinner;
        // With an empty cluster list the spinner selection is left as it was.
        if (!fragment.getViewModel().clusters.isEmpty()) {
          Iterator<Cluster> iterator = fragment.getViewModel().clusters.iterator();
          int index = 0;
          // Linear search for the first cluster whose idCluster equals the room's cluster. For
          // example, ids [A, B, C] with room cluster B give index 1, and an unlisted cluster gives
          // -1.
          while (true) {
            if (!iterator.hasNext()) {
              index = -1;
              break;
            }
            String idCluster = iterator.next().getIdCluster();
            if (Intrinsics.areEqual(idCluster, RoomState.roomInfo.getCluster())) {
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
        SyncDatabaseFragment fragment = (SyncDatabaseFragment) target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        SyncDatabaseBinding binding = fragment.binding;
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        ((AppCompatButton) binding.btnSyncDatabase).setEnabled(false);
        // The sync button is disabled before the task starts so a second click cannot start
        // another sync from this state.
        SettingViewModel model = fragment.getViewModel();
        // Progress from the task is reported through this handler bound to the fragment.
        SyncProgressHandler callback = new SyncProgressHandler(fragment);
        Objects.requireNonNull(model);
        // Runs SyncDatabaseTask on the IO dispatcher inside the view model's scope, so clearing
        // that view model cancels the sync.
        BuildersKt.launch(ViewModelKt.getViewModelScope(model), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new SyncDatabaseTask(model, callback).run(continuation));
        return;
      }
      case 4: {
        HandwritingFragment fragment = (HandwritingFragment) target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        HandwritingSuggestionAdapter suggestionAdapter = fragment.suggestionAdapter;
        if (suggestionAdapter == null) {
          Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
          throw null;
        }
        // Suggestions are replaced by the empty list, then the adapter is refreshed so the
        // cleared list shows.
        List<String> emptyList = Collections.emptyList();
        suggestionAdapter.getHandwritingSuggestions().clear();
        suggestionAdapter.getHandwritingSuggestions().addAll(emptyList);
        suggestionAdapter.notifyDataSetChanged();
        HandwritingBinding binding = fragment.binding;
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        // Canvas and stroke state are cleared as well, so the next input starts from nothing
        // drawn.
        binding.canvasIME.clear();
        StrokeManager strokeManager = fragment.strokeManager;
        if (strokeManager == null) {
          Intrinsics.throwUninitializedPropertyAccessException("strokeManager");
          throw null;
        }
        strokeManager.reset();
        return;
      }
      case 8: {
        BaseFragment fragment = (YoutubeFragment) target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Switches navigation to ICOOL, then reruns the search with the current query; a null
        // query is searched as the empty string.
        fragment.getKaraokeViewModel().navigationState.setValue(NavigationItem.ICOOL);
        KaraokeViewModel model = fragment.getKaraokeViewModel();
        String keyword = fragment.getKaraokeViewModel().query.getValue();
        model.search(keyword == null ? "" : keyword);
        return;
      }
      case 9: {
        // Only dismisses; unlike the default case, no callback is invoked.
        Dialog dialog = (ServiceDialog) target;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
        return;
      }
      default: {
        // Any id not matched above, including 0 and negatives, lands here: the callback receives
        // true before the dialog is dismissed.
        SessionDialog dialog = (SessionDialog) target;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.callback.invoke(Boolean.TRUE);
        dialog.dismiss();
        return;
      }
    }
  }
}
