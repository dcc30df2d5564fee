/*
 * Loads the clicked item's singer's songs from the local server and posts them as a
 * SongMediaEvent. run() first sets navigation to ICOOL. It then runs SearchBySingerTask on the IO
 * dispatcher, which strips accents from the singer name, searches and appends the matches to a
 * list that run() owns. Once the IO block returns, run() posts that list.
 */
package app.singer

import events.EventBus
import events.SongMediaEvent
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.NavigationItem
import icool.room.karaoke.models.SearchType
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel
import icool.room.karaoke.ui.component.singer.SingerViewModel
import java.text.Normalizer
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger

/**
 * this class used for loading songs by a click singer item.
 */
class SearchBySingerCoroutine(
    private val model: KaraokeViewModel,
    private val singer: SingerViewModel,
    private val media: Media
) {
    private class SearchBySingerTask(
        private val results: ArrayList<Media>,
        private val singer: SingerViewModel,
        private val media: Media
    ) {
        /**
         * Any failure, including one from the search, is logged and swallowed. Results then stays
         * empty, and run() still posts an empty list.
         */
        suspend fun run() = try {
            val manager = singer.databaseManager
            val singerName =
                media.singerName.trim()
                    .toString()
            val name = singerName.lowercase()
            // NFKD splits an accented letter into a base letter plus combining marks, and \p{M}
            // then deletes those marks, so "hà" becomes "ha". The letter đ has no decomposition,
            // so it is replaced by hand below.
            val normalizer = Normalizer.normalize(name, Normalizer.Form.NFKD)
            val pattern = Pattern.compile("\\p{M}")
            val withoutMarks = pattern
                .matcher(normalizer)
                .replaceAll("")
            val plainName = withoutMarks
                .replace("đ", "d")
                .replace("Đ", "D")

            val songs = manager.doSearch(
                plainName,
                SearchType.SEARCH_SONG_BY_SINGER,
                MediaSource.LOCAL_SERVER
            )
            this.results += songs
        } catch (e: Throwable) {
            ErrorLogger.d(e, "searchBySinger() $e")
        }
    }

    suspend fun run() {
        this.model.navigationState.value = NavigationItem.ICOOL
        val result: ArrayList<Media> = arrayListOf()
        // task.run() suspends until the search is done, so result is filled before the post below.
        withContext(context = Dispatchers.IO) {
            val task = SearchBySingerTask(results = result, singer = singer, media = media)
            task.run()
        }
        // This runs after withContext returns, back on the caller's dispatcher, which is Main when
        // called from MediaClickHandler.
        EventBus.post(event = SongMediaEvent(mediaList = result))
    }
}
