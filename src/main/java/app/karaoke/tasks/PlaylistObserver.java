package app.karaoke.tasks;

import android.widget.TextView;

import androidx.lifecycle.v_2;

import app.collections.CollectionSizes;
import app.model.PlaylistSong;
import app.util.FutureHelpers;

import bus.AppEvent;
import events.EventBus;
import events.PlaylistMediaEvent;
import events.PlaylistMediaSelectedEvent;

import databinding.KaraokeBinding;

import dispatch.MainThread;

import icool.room.karaoke.models.KaraokeMode;
import icool.room.karaoke.player.models.PlaylistMedia;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import reactive.EventCallback;

import wg.i_2;

@RequiredArgsConstructor
public final class PlaylistObserver implements v_2, EventCallback {
    public final KaraokeActivity activity;

    /**
     * Updates the playlist badge in NORMAL mode, then posts the list as PlaylistMedia in every
     * mode.
     */
    @Override
    public final void d(Object obj) {
        KaraokeActivity activity = this.activity;
        List<PlaylistSong> it = (List<PlaylistSong>) obj;
        int DEFAULT_INDEX = KaraokeActivity.DEFAULT_INDEX;
        i_2.f(activity, "this$0");
        if (activity.getSetting().getMode() == KaraokeMode.NORMAL) {
            KaraokeBinding binding = activity.binding;
            if (binding != null) {
                TextView textView = binding.navigation.playlistCount;
                i_2.e(it, "playlists");
                // The count shows size minus one, so a list of three shows "2", and an empty list
                // shows "0".
                textView.setText(!it.isEmpty() ? String.valueOf(it.size() - 1) : "0");
            } else {
                i_2.m("binding");
                throw null;
            }
        }
        i_2.e((Object) it, "playlists");
        // Starting capacity comes from the list's size, or 10 if none is known.
        ArrayList boxed = new ArrayList(CollectionSizes.sizeOrDefault(it, 10));
        Iterator iterator = it.iterator();
        while (iterator.hasNext()) {
            boxed.add(PlaylistMedia.Companion.fromPlaylistSong((PlaylistSong) iterator.next()));
        }
        EventBus eventBus = EventBus.INSTANCE;
        EventBus.post(new PlaylistMediaEvent(boxed));
    }

    @Override
    public final void accept(Object obj) {
        KaraokeActivity activity = this.activity;
        AppEvent event = (AppEvent) obj;
        int DEFAULT_INDEX = KaraokeActivity.DEFAULT_INDEX;
        i_2.f(activity, "this$0");
        // Only selected-media events with non-null media lead to a rating submit.
        if (!(event instanceof PlaylistMediaSelectedEvent)) {
            return;
        }
        PlaylistMedia media = ((PlaylistMediaSelectedEvent) event).playlistMedia;
        if (media == null) {
            return;
        }
        KaraokeViewModel viewModel = activity.getViewModel();
        RatingUiUpdater ratingUiUpdater = new RatingUiUpdater(activity);
        Objects.requireNonNull(viewModel);
        mj.f0_2 scope = FutureHelpers.getViewModelScope(viewModel);
        mj.o0_2 dispatchers = mj.o0_2.a;
        // Starts the rating submit in the view model's scope on the main dispatcher, so it ends
        // when the view model is cleared.
        androidx.activity.n_2.g0(scope, MainThread.dispatcher, new RatingSubmitCoroutine(viewModel, media, ratingUiUpdater, null), 2);
    }
}
