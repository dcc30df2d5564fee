package app.di;

import dagger.hilt.internal.GeneratedComponent;
import icool.room.karaoke.player.mediaplayer.PlayerService;

/** One per service: the player service's injector. */
public abstract class ServiceComponent implements
    dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
  /**
   * Fills the given PlayerService's injected fields from this component.
   */
  public abstract void injectPlayerService(PlayerService playerService);
}
