/*
 * Links KaraokeActivity's playlist to the player. Each playlist update refreshes the count badge
 * in NORMAL mode, and in every mode posts the whole list, converted to PlaylistMedia, on the
 * EventBus. Each PlaylistMediaSelectedEvent that carries media starts a coroutine. That coroutine
 * submits a rating for the media and reports back through a RatingUiUpdater bound to the activity.
 */
package app.karaoke.tasks;

import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import app.model.PlaylistSong;

import bus.AppEvent;
import events.EventBus;
import events.PlaylistMediaEvent;
import events.PlaylistMediaSelectedEvent;

import icool.room.karaoke.databinding.KaraokeBinding;
import icool.room.karaoke.models.KaraokeMode;
import icool.room.karaoke.player.models.PlaylistMedia;
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PlaylistObserver implements Observer<Object>, Consumer<Object> {
    public final KaraokeActivity activity;

    public PlaylistObserver(KaraokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        KaraokeActivity activity = this.activity;
        List<PlaylistSong> it = (List<PlaylistSong>) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.getSetting().getMode() == KaraokeMode.NORMAL) {
            KaraokeBinding binding = activity.binding;
            if (binding != null) {
                TextView textView = binding.navigation.playlistCount;
                Intrinsics.checkNotNullExpressionValue(it, "playlists");
                // The badge shows one less than the list size: 5 songs show "4", and both an empty
                // list and a one-song list show "0".
                textView.setText(!it.isEmpty() ? String.valueOf(it.size() - 1) : "0");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        // Conversion and posting happen in every mode, not only NORMAL; an empty list still posts
        // an event with an empty list.
        Intrinsics.checkNotNullExpressionValue((Object) it, "playlists");
        // Sized for the whole list up front.
        ArrayList boxed = new ArrayList(it.size());
        Iterator iterator = it.iterator();
        while (iterator.hasNext()) {
            // Songs are mapped in iteration order, so the posted list keeps the playlist's order.
            boxed.add(PlaylistMedia.Companion.fromPlaylistSong((PlaylistSong) iterator.next()));
        }
        EventBus.post(new PlaylistMediaEvent(boxed));
    }

    @Override
    public final void accept(Object obj) {
        KaraokeActivity activity = this.activity;
        AppEvent event = (AppEvent) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Other event types, and a selection whose media is null, are ignored.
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
        // Runs on the main dispatcher inside the view model's scope, so the submission is
        // cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new RatingSubmitCoroutine(viewModel, media, ratingUiUpdater).submit(scope, continuation));
    }
}
