/*
 * Per-song mapper for a batch. Each call counts the song, posts a progress update to the main
 * thread, and picks ICOOL as the media source when the song's file exists under the configured
 * song path, else LOCAL_SERVER. It returns an SQL value tuple, so song 42 gives
 * (42,o,'System',t1,'System',t2), with o the source's ordinal.
 */
package app.intro;

import android.os.Handler;
import android.os.Looper;

import app.model.Song;
import app.mobileweb.RemoteAppConfig;

import icool.room.karaoke.models.MediaSource;


import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;


public final class TrendingValuesMapper implements Function1<Object, Object> {
  public final Ref.IntRef counter;

  public final List items;

  public final Function1 onProgress;

  public TrendingValuesMapper(Ref.IntRef counter, Function1 onProgress, List items) {
    this.counter = counter;
    this.onProgress = onProgress;
    this.items = items;
  }

  @Override
  public final Object invoke(final Object t) {
    Song song = (Song) t;
    this.counter.element++;
    // The runnable reads the shared counter when it runs on the main looper, not now, so a later
    // song may already have raised the value it reports.
    new Handler(Looper.getMainLooper()).post(new TaskRunnable(this.onProgress, this.counter, this.items, 0));
    RemoteAppConfig instance = RemoteAppConfig.Holder.instance;
    String path = instance.getPathSong();
    String fileName = song.fileName;
    MediaSource mediaSource = MediaSource.LOCAL_SERVER;
    File songFile = new File(path, fileName);
    if (songFile.exists()) {
      mediaSource = MediaSource.ICOOL;
    }
    // The enum's ordinal is written, so reordering MediaSource constants changes the stored
    // numbers.
    int ordinal = mediaSource.ordinal();
    int songId = song.id;
    StringBuilder start = new StringBuilder().append('(');
    start = start.append(songId);
    start = start.append(',').append(ordinal).append(",'System',");
    // Two separate clock reads fill the two timestamp slots, so they can differ by a millisecond
    // or more.
    long modified = System.currentTimeMillis();
    start = start.append(modified);
    start = start.append(",'System',");
    long currentTimeMillis = System.currentTimeMillis();
    start = start.append(currentTimeMillis);
    return start.append(')').toString();
  }
}
