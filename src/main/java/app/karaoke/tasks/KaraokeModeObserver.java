/*
 * Reacts to a Boolean that picks the song source for KaraokeActivity. True re-enables the local
 * servers and selects LOCAL_SERVER; false selects ICOOL. Only in NORMAL mode does it also show or
 * hide the YouTube tab and refresh trending songs, so in other modes just the view model's media
 * source changes. A missing binding at that point throws UninitializedPropertyAccessException.
 */
package app.karaoke.tasks;

import android.view.View;

import androidx.lifecycle.Observer;

import icool.room.karaoke.databinding.KaraokeBinding;

import icool.room.karaoke.models.KaraokeMode;
import icool.room.karaoke.models.MediaSource;
import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class KaraokeModeObserver implements Observer<Object> {
    public final KaraokeActivity activity;

    public KaraokeModeObserver(KaraokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        KaraokeActivity activity = this.activity;
        Boolean useLocalServer = (Boolean) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null value throws NullPointerException before any state changes.
        Intrinsics.checkNotNullExpressionValue(useLocalServer, "it");
        if (useLocalServer) {
            // The song servers are usable again before the media source is set, so later requests use them.
            activity.getViewModel().getLocalServerProvider().enableAllServers();
            KaraokeViewModel viewModel = activity.getViewModel();
            Objects.requireNonNull(viewModel);
            Intrinsics.checkNotNullParameter(MediaSource.LOCAL_SERVER, "<set-?>");
            viewModel.mediaSource = MediaSource.LOCAL_SERVER;
            // In both branches, updateTrendingSongs runs only after mediaSource has been switched.
            if (activity.getSetting().getMode() == KaraokeMode.NORMAL) {
                KaraokeBinding binding = activity.binding;
                if (binding != null) {
                    // VISIBLE makes the YouTube tab available again in local-server mode.
                    binding.navigation.youtubeTab.setVisibility(View.VISIBLE);
                    activity.getViewModel().updateTrendingSongs();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            return;
        }
        KaraokeViewModel viewModel2 = activity.getViewModel();
        Objects.requireNonNull(viewModel2);
        Intrinsics.checkNotNullParameter(MediaSource.ICOOL, "<set-?>");
        viewModel2.mediaSource = MediaSource.ICOOL;
        if (activity.getSetting().getMode() == KaraokeMode.NORMAL) {
            // If the YouTube tab is current, the home tab's click handling runs before the YouTube
            // tab is hidden.
            if (activity.getViewModel().getNavigationItem() == NavigationItem.Youtube) {
                KaraokeBinding binding = activity.binding;
                if (binding != null) {
                    binding.navigation.homeTab.performClick();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            KaraokeBinding binding = activity.binding;
            if (binding != null) {
                // INVISIBLE hides the tab but keeps its slot in the navigation layout.
                binding.navigation.youtubeTab.setVisibility(View.INVISIBLE);
                activity.getViewModel().updateTrendingSongs();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
