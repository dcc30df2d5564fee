package app.media;

import io.reactivex.rxjava3.functions.Consumer;

import events.PlaylistMediaEvent;
import app.player.PlayerManagerImpl;

/**
 * Routes many callback interfaces through one class, with kind and payload fixing the target and
 * branch.
 */
public final class ViewCallbackDispatcher implements Consumer<Object> {
    public final int kind;
    public final Object payload;

    @Override
    public final void accept(Object obj) {
        PlayerManagerImpl playerManagerImpl = (PlayerManagerImpl) this.payload;
        PlaylistMediaEvent playlistMediaEvent = (PlaylistMediaEvent) obj;
        // Forwards the event's media list to the player's socket server.
        playerManagerImpl.socketServer.sendPlaylist(playlistMediaEvent.medias);
    }

    public ViewCallbackDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.payload = obj;
    }
}
