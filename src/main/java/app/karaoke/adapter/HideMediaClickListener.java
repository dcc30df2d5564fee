/*
 * Click handler for one IcoolViewHolder row and its Media. It hides the row's selected layout,
 * passes -1 to the holder's onItemClick callback, and posts a MediaEngineEvent with false on the
 * EventBus.
 */
package app.karaoke.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import icool.room.karaoke.models.Media;

import java.util.Objects;

import events.EventBus;
import events.MediaEngineEvent;

public final class HideMediaClickListener implements View.OnClickListener {
  public HideMediaClickListener(IcoolViewHolder owner, Media media) {
    this.owner = owner;
    this.media = media;
  }

  public final Media media;

  public final IcoolViewHolder owner;

  @Override
  public final void onClick(View v) {
    IcoolViewHolder holder = owner;
    Media media = this.media;
    Intrinsics.checkNotNullParameter(holder, "this$0");
    Intrinsics.checkNotNullParameter(media, "$media");
    holder.binding.selectedLayout.setVisibility(View.INVISIBLE);
    holder.onItemClick.invoke(-1);
    // Only checks that the view model is non-null and throws NullPointerException if it is
    // missing; by then the layout is already hidden.
    Objects.requireNonNull(holder.viewModel);
    // Same arguments as the play-next listener; only the flag differs from play-now.
    MediaEngineEvent event = new MediaEngineEvent(media, false);
    EventBus.post(event);
  }
}
