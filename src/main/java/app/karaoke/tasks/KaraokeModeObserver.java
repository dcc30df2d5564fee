package app.karaoke.tasks;

import android.view.View;

import androidx.lifecycle.v_2;

import databinding.KaraokeBinding;

import icool.room.karaoke.models.KaraokeMode;
import icool.room.karaoke.models.MediaSource;
import icool.room.karaoke.models.NavigationItem;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;

import java.util.Objects;

import lombok.RequiredArgsConstructor;

import signals.Signal;

import wg.i_2;

@RequiredArgsConstructor
public final class KaraokeModeObserver implements v_2, Signal.Listener {
    public final KaraokeActivity activity;

    /**
     * True switches to the local server and shows the YouTube tab; false switches to ICOOL and
     * hides it.
     */
    @Override
    public final void d(Object obj) {
        KaraokeActivity activity = this.activity;
        Boolean bool = (Boolean) obj;
        int DEFAULT_INDEX = KaraokeActivity.DEFAULT_INDEX;
        i_2.f(activity, "this$0");
        i_2.e(bool, "it");
        if (bool) {
            // Connects before setting the media source so later requests use the local server.
            activity.getViewModel().getLocalServer().connect();
            KaraokeViewModel viewModel = activity.getViewModel();
            Objects.requireNonNull(viewModel);
            i_2.f(MediaSource.LOCAL_SERVER, "<set-?>");
            viewModel.mediaSource = MediaSource.LOCAL_SERVER;
            // Tab visibility and trending songs change only in NORMAL mode.
            if (activity.getSetting().getMode() == KaraokeMode.NORMAL) {
                KaraokeBinding binding = activity.binding;
                if (binding != null) {
                    binding.navigation.youtubeTab.setVisibility(View.VISIBLE);
                    activity.getViewModel().updateTrendingSongs();
                    return;
                }
                i_2.m("binding");
                throw null;
            }
            return;
        }
        KaraokeViewModel viewModel2 = activity.getViewModel();
        Objects.requireNonNull(viewModel2);
        i_2.f(MediaSource.ICOOL, "<set-?>");
        viewModel2.mediaSource = MediaSource.ICOOL;
        if (activity.getSetting().getMode() == KaraokeMode.NORMAL) {
            // If the YouTube tab is open when it is about to be hidden, the home tab is clicked
            // first so the view does not stay on a hidden tab.
            if (activity.getViewModel().navigationItem == NavigationItem.Youtube) {
                KaraokeBinding binding = activity.binding;
                if (binding != null) {
                    binding.navigation.homeTab.performClick();
                } else {
                    i_2.m("binding");
                    throw null;
                }
            }
            KaraokeBinding binding = activity.binding;
            if (binding != null) {
                binding.navigation.youtubeTab.setVisibility(View.INVISIBLE);
                activity.getViewModel().updateTrendingSongs();
                return;
            }
            i_2.m("binding");
            throw null;
        }
    }
}
