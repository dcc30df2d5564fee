/*
 * Click handler that hands its Media to the owning SingerViewHolder's onSelectMedia callback;
 * either captured value being null throws NullPointerException before the callback runs.
 */
package app.karaoke.adapter;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import icool.room.karaoke.models.Media;

public final class MediaClickListener implements View.OnClickListener {
  public MediaClickListener(SingerViewHolder owner, Media media) {
    this.owner = owner;
    this.media = media;
  }

  public final Media media;

  public final SingerViewHolder owner;

  @Override
  public final void onClick(View v) {
    SingerViewHolder holder = owner;
    Media media = this.media;
    Intrinsics.checkNotNullParameter(holder, "this$0");
    Intrinsics.checkNotNullParameter(media, "$media");
    holder.onSelectMedia.invoke(media);
  }
}
