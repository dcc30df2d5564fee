/*
 * Click handler for a YoutubeViewHolder row. It hides the row's selected layout, passes -1 to
 * onItemClick, checks that the holder's view model is present, then posts a MediaEngineEvent for
 * the media on the EventBus.
 */
package app.karaoke.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import icool.room.karaoke.models.Media;

import java.util.Objects;

import events.EventBus;
import events.MediaEngineEvent;

/**
 * Same steps as PlayNowClickListener but posts the event with false (added at the end of the playlist).
 */
public final class PlayNextClickListener implements View.OnClickListener {
  public PlayNextClickListener(YoutubeViewHolder owner, Media media) {
    this.owner = owner;
    this.media = media;
  }

  public final Media media;

  public final YoutubeViewHolder owner;

  @Override
  public final void onClick(View v) {
    YoutubeViewHolder holder = owner;
    Media media = this.media;
    // Both checks throw NullPointerException on a null captured value, before any view is touched.
    Intrinsics.checkNotNullParameter(holder, "this$0");
    Intrinsics.checkNotNullParameter(media, "$media");
    holder.binding.selectedLayout.setVisibility(View.INVISIBLE);
    holder.onItemClick.invoke(-1);
    // A missing view model throws here, after the layout is hidden but before any event is posted.
    Objects.requireNonNull(holder.viewModel);
    MediaEngineEvent event = new MediaEngineEvent(media, false);
    EventBus.post(event);
  }
}
