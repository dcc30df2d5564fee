/*
 * Shows the current and next song names in the party screen's now-playing card and manages a
 * remote-configured notice below it. When both names are given, the next song's label wins: name
 * "A", nextName "B" and order 2 end with the card labelled "BÀI KẾ TIẾP (2)" and both names
 * visible. The notice appears only when the remote notice text is non-empty and the selected
 * media's songId is not an integer.
 */
package app.karaoke.ui

import androidx.core.view.isInvisible
import android.view.View
import events.PlaybackEvent
import events.PlaylistMediaSelectedEvent
import app.mobileweb.RemoteAppConfig

class SongStatusCallback(val pf: PartyTemplateFragment, val mediaInfo: PlaybackEvent) : Function3<String?, String?, Int, Unit> {
  override fun invoke(name: String?, nextName: String?, nextOrder: Int) {
    // With no song at all, the card is hidden and the notice step is skipped.
    if (name == null && nextName == null) {
      pf.binding.currentSong.root.invisible()
      return
    }

    if (name != null) {
      pf.binding.currentSong.songName.text = name
      pf.binding.currentSong.label.text = "BÀI ĐANG PHÁT"
      pf.binding.currentSong.root.visible()
      pf.binding.currentSong.nextSongName.invisible()
    }

    if (nextName != null) {
      pf.binding.currentSong.nextSongName.text = nextName
      pf.binding.currentSong.root.visible()
      pf.binding.currentSong.label.text = "BÀI KẾ TIẾP ($nextOrder)"
      pf.binding.currentSong.nextSongName.visible()
    }

    val remoteConfig = RemoteAppConfig.instance
    if (remoteConfig.noticeYoutube.isNotEmpty()) {
      // This cast requires mediaInfo to be a PlaylistMediaSelectedEvent whenever a notice is
      // configured. Any other PlaybackEvent throws here.
      if ((mediaInfo as PlaylistMediaSelectedEvent).playlistMedia == null) {
        pf.binding.noticeText.invisible()
        return
      }
      val songInfo = mediaInfo.playlistMedia!!.songId.toIntOrNull()
      if (songInfo == null) {
        // The notice flips visibility on each update
        if (pf.binding.noticeText.isInvisible) {
          pf.binding.noticeText.text = remoteConfig.noticeYoutube
          pf.binding.noticeText.visible()
        } else {
          pf.binding.noticeText.invisible()
        }
      } else {
        pf.binding.noticeText.invisible()
      }
    }
  }
}

/**
 * Uses INVISIBLE rather than GONE, so hidden views keep their layout space and nothing shifts.
 */
private fun View.visible() { visibility = View.VISIBLE }

private fun View.invisible() { visibility = View.INVISIBLE }
