package app.media;

import androidx.lifecycle.ViewModelKt;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import app.karaoke.tasks.SearchResultsClearCoroutine;
import app.karaoke.tasks.SearchSuggestionsLoader;
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import events.PlaylistMediaEvent;
import app.player.PlayerManagerImpl;

/**
 * Routes many callback interfaces through one class, with kind and payload fixing the target and
 * branch.
 */
public final class ViewCallbackDispatcher implements Consumer<Object>, Function<Object, Object> {
    public final int kind;
    public final Object payload;

    @Override
    public final void accept(Object obj) {
        PlayerManagerImpl playerManagerImpl = (PlayerManagerImpl) this.payload;
        PlaylistMediaEvent playlistMediaEvent = (PlaylistMediaEvent) obj;
        // Forwards the event's media list to the player's socket server.
        playerManagerImpl.socketServer.sendPlaylist(playlistMediaEvent.medias);
    }

    @Override
    public final Object apply(Object obj) {
        KaraokeViewModel viewModel = (KaraokeViewModel) this.payload;
        String query = (String) obj;
        Job searchJob = viewModel.currentJob;
        if (searchJob != null) {
            // Cancelling the previous job keeps a slower, older search from overwriting newer
            // results.
            searchJob.cancel(null);
        }
        // An empty query clears results instead of loading suggestions.
        if (query.length() == 0) {
            viewModel.currentJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> {
                new SearchResultsClearCoroutine(viewModel).run();
                return Unit.INSTANCE;
            });
        } else {
            viewModel.currentJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new SearchSuggestionsLoader(viewModel, query).load(continuation));
        }
        return Unit.INSTANCE;
    }

    public ViewCallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }
}
