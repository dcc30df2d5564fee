package app.karaoke.adapter;

import android.view.View;
import android.widget.LinearLayout;

import icool.room.karaoke.models.Media;

import java.util.Objects;

import events.EventBus;
import events.MediaEngineEvent;

/**
 * Hides the actions row, clears the selection, then posts a MediaEngineEvent with the second
 * argument true.
 */
public final class PlayNowClickListener implements View.OnClickListener {
  public PlayNowClickListener(YoutubeViewHolder owner, Media media) {
    this.owner = owner;
    this.media = media;
  }

  public final Media media;

  public final YoutubeViewHolder owner;

  @Override
  public final void onClick(View v) {
    YoutubeViewHolder holder = owner;
    Media media = this.media;
    wg.i_2.f(holder, "this$0");
    wg.i_2.f(media, "$media");
    ((LinearLayout) holder.binding.actionsLayout).setVisibility(4);
    // -1 means no row is selected any more.
    holder.onItemClick.b(-1);
    Objects.requireNonNull(holder.viewModel);
    // Differs from PlayNextClickListener only in true and 4 for the second and last arguments.
    MediaEngineEvent event = new MediaEngineEvent(media, true, null, 4);
    EventBus.events.b(event);
  }
}
