/*
 * Click handler for a YoutubeViewHolder row that requests immediate playback. It hides the row's
 * selected layout and passes -1 to onItemClick. It then requires the holder's view model and posts
 * a MediaEngineEvent flagged true on the EventBus.
 */
package app.karaoke.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import icool.room.karaoke.models.Media;

import java.util.Objects;

import events.EventBus;
import events.MediaEngineEvent;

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
    // Each check throws NullPointerException if its captured value is null, so nothing on screen
    // changes in that case.
    Intrinsics.checkNotNullParameter(holder, "this$0");
    Intrinsics.checkNotNullParameter(media, "$media");
    holder.binding.selectedLayout.setVisibility(View.INVISIBLE);
    holder.onItemClick.invoke(-1);
    Objects.requireNonNull(holder.viewModel);
    // Differs from PlayNextClickListener only in true (first in the playlist) for the second argument.
    MediaEngineEvent event = new MediaEngineEvent(media, true);
    EventBus.post(event);
  }
}
