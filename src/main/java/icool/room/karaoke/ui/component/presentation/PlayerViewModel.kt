/*
 * Works out the upcoming song titles for the player screen, hands them to a callback, and then
 * queues a ScheduleTitleTask on a Handler to run 20 seconds later. Each scheduleTitle call first
 * drops every callback still pending on that handler, so only the latest schedule is left.
 * onCleared drops them too. When timerCompleted is set, the playlist is read from databaseManager
 * on the IO dispatcher before the callback runs on Main.
 */
package icool.room.karaoke.ui.component.presentation

import android.os.Handler
import androidx.lifecycle.viewModelScope
import app.media.ScheduleTitleTask
import app.ui.BaseViewModel
import icool.room.karaoke.player.models.PlaylistMedia
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerViewModel : BaseViewModel() {
    private val handler = Handler()

    // Pending title callbacks go with the screen.
    override fun onCleared() {
        handler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    fun scheduleTitle(
        nextMedia: PlaylistMedia?,
        timerCompleted: Boolean,
        onComplete: (
            nextSongName: String?,
            nextNextSongName: String?,
            playlistSize: Int
        ) -> Unit
    ) {
        // Clearing first stops a task from an earlier call from overwriting these titles later.
        handler.removeCallbacksAndMessages(null)
        // With no next song, the callback gets no names and a size of 0, and nothing is queued.
        if (nextMedia == null) {
            onComplete(null, null, 0)
            return
        }
        if (timerCompleted) {
            viewModelScope.launch(Dispatchers.Main) {
                val playlists = withContext(Dispatchers.IO) {
                    databaseManager.getPlaylists()
                }
                // With three rows the callback gets playlists[1].songName and a size of 3. With
                // one row it gets null and a size of 1.
                val nextNextSongName =
                    if (playlists.size > 1) playlists[1].songName else null
                val playlistSize = playlists.size
                onComplete(nextMedia.songName, nextNextSongName, playlistSize)
                // Repeats the title refresh 20 seconds later through ScheduleTitleTask.
                handler.postDelayed(
                    ScheduleTitleTask(
                        this@PlayerViewModel, nextMedia, onComplete, 1
                    ), TimeUnit.SECONDS.toMillis(20)
                )
            }
        } else {
            onComplete(nextMedia.songName, null, 0)
            handler.postDelayed(
                ScheduleTitleTask(
                    this@PlayerViewModel, nextMedia, onComplete, 4
                ), TimeUnit.SECONDS.toMillis(20)
            )
        }
    }
}
