/*
 * Pushes at most one song and one singer record per call to the CMS, handling each independently.
 * A successful song push marks the song itself sent and adds it to songBox. A successful singer
 * push marks the singer sent by id in singerBox.
 */
package app.tracking

import app.karaoke.server.CMSProvider
import logging.ErrorLogger
import icool.room.karaoke.di.tracking.TrackingSinger
import icool.room.karaoke.di.tracking.TrackingSong

suspend fun scheduleTrackingSong(
    songs: List<TrackingSong>,
    singers: List<TrackingSinger>,
    manager: TrackingManager,
    cmsProvider: CMSProvider
) {
    try {
        if (songs.isEmpty() && singers.isEmpty()) {
            ErrorLogger.info("scheduleTracking() cancel!!!")
            // There is no return here, but with both lists empty the code below skips the song
            // branch and returns at the singer check.
            manager.cancelScheduleTrackingSong()
        }

        if (songs.isNotEmpty()) {
            val song = songs.first()
            ErrorLogger.info("scheduleTracking() $song")
            val result = cmsProvider.pushTrackingSong(song)
            if (result) {
                val box = manager.songBox.value
                song.markSent()
                box.add(song)
            }
        }

        // The singer is pushed whatever the song push returned.
        if (singers.isEmpty()) return

        val singer = singers.first()
        ErrorLogger.info("scheduleTracking() $singer")
        val result = cmsProvider.pushTrackingSinger(singer)
        if (result) {
            manager.singerBox.value.markSentById(singer.id)
        }
    } catch (e: Throwable) {
        val msg = "scheduleTracking() $e"
        ErrorLogger.error(e, msg)
        manager.cancelScheduleTrackingSong()
    }
}
