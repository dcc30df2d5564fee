/*
 * Holds one fixed integer and passes it on in two ways: as a MediaItem's version through apply, or
 * to a player listener's setMaxVersion through applyMaxVersion.
 */
package app.media;

import common.Results;
import data.MediaItem;
import function.Callback;
import app.ui.callback.PlaybackController;
import player.PlayerImpl;

public final class VersionSetter implements Callback, Results.ResultHandler {
    public final int value;

    public VersionSetter(int i) {
        this.value = i;
    }

    /**
     * Sets the stored value on the item in place and always returns null, so callers use it only
     * for its effect.
     */
    @Override // function.Callback
    public final Object apply(Object obj) {
        MediaItem mediaItem = (MediaItem) obj;
        int i = this.value;
        mediaItem.setVersion(i);
        return null;
    }

    @Override // common.Results.ResultHandler
    public final void applyMaxVersion(Object obj) {
        PlaybackController.PlayerListener playerListener = (PlaybackController.PlayerListener) obj;
        int i = PlayerImpl.state;
        playerListener.setMaxVersion(this.value);
    }
}
