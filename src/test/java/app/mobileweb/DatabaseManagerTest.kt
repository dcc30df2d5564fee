package app.mobileweb

import app.model.PlaylistSong
import icool.room.karaoke.database.ICOOLDatabase
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.SearchType
import java.io.BufferedReader
import java.io.StringReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The song server's SQL dump replayed into the app's own database, then read by the karaoke jobs. */
@RunWith(RobolectricTestRunner::class)
class DatabaseManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val manager = DatabaseManager(context)

    /**
     * Both score rows straddle the seven-day cut: the one stamped `now` stays on the board, the
     * one stamped `old` is dropped. Each CREATE statement names fewer columns than its rows hold,
     * and the replay still has to succeed.
     */
    private fun dump(): String {
        val now = System.currentTimeMillis()
        // Ten days back, three past the seven-day limit the board applies.
        val old = now - TimeUnit.DAYS.toMillis(10)
        return """
            CREATE TABLE `singer` (
              `singer_id` int NOT NULL
            );
            INSERT INTO `singer` VALUES (1,'Mỹ Tâm','my tam','MT','mytam.jpg',1,'System',0,'System',0);
            INSERT INTO `singer` VALUES (2,'Anh Tú','anh tu','AT','anhtu.jpg',1,'System',0,'System',0);
            CREATE TABLE `song` (`song_id` int NOT NULL);
            INSERT INTO `song` VALUES (10,1,'Em Của Ngày Hôm Qua','em cua ngay hom qua','ECNHQ','10.jpg','10.mp4',NULL,NULL,0,NULL,1,'System',0,'System',0);
            INSERT INTO `song` VALUES (11,2,'Anh Nhớ Em','anh nho em','ANE','11.jpg','11.mp4',NULL,NULL,0,NULL,1,'System',0,'System',0);
            CREATE TABLE `trending` (`trending_id` int);
            INSERT INTO `trending` VALUES (1,1,NULL,11,NULL,NULL,1,NULL,1,'System',0,'System',0);
            CREATE TABLE `score` (`score_id` int);
            INSERT INTO `score` VALUES (1,'Anh Nhớ Em',95,'System',$now,'System',$now);
            INSERT INTO `score` VALUES (2,'Em Của Ngày Hôm Qua',80,'System',$old,'System',$old);
        """.trimIndent()
    }

    /**
     * Closes the shared instance, so the next test's fresh application does not get a database
     * opened against this one.
     */
    @After
    fun close() {
        ICOOLDatabase.getInstance(context).close()
    }

    @Test
    fun replayedDumpAnswersSearchSuggestionsSingersTrendingsAndScores() = runBlocking {
        // updateSong answers true only when every statement replayed.
        assertTrue(manager.updateSong(BufferedReader(StringReader(dump()))))

        val songs = manager.doSearch("em", SearchType.SEARCH_SONG, MediaSource.LOCAL_SERVER)
        assertEquals(listOf("Em Của Ngày Hôm Qua", "Anh Nhớ Em"), songs.map { it.songName })
        assertEquals(listOf("Em Của Ngày Hôm Qua", "Anh Nhớ Em"), manager.getSuggestions("em", 10))
        assertEquals(listOf("Mỹ Tâm"), manager.doSearch("my", SearchType.SEARCH_SINGER, MediaSource.LOCAL_SERVER).map { it.singerName })
        // The one trending row names song 11, which belongs to singer 2, so the singer trending is
        // Anh Tú.
        assertEquals(listOf("Anh Tú"), manager.singerTrendings().map { it.singerName })
        assertEquals(listOf("Anh Nhớ Em"), DatabaseManager.localTrendings(manager).map { it.songName })
        // Scores older than 7 days are dropped before the day's board is read.
        assertEquals(listOf(95), manager.getScoreBoard().map { it.scoreValue })

        // A second dump replaces the tables it names instead of adding to them.
        assertTrue(manager.updateSong(BufferedReader(StringReader(dump()))))
        // Two, not four: the second replay replaced the rows of the first.
        assertEquals(2, manager.doSearch("em", SearchType.SEARCH_SONG, MediaSource.LOCAL_SERVER).size)
    }

    @Test
    fun malformedDumpReportsFailure() = runBlocking {
        // The singer row carries two values against the ten a full row holds; updateSong has to
        // report false rather than throw.
        val dump = "CREATE TABLE `singer` (`singer_id` int);\nINSERT INTO `singer` VALUES (1,'Mỹ Tâm');\n"
        assertFalse(manager.updateSong(BufferedReader(StringReader(dump))))
    }

    @Test
    fun playlistKeepsQueueOrderPlayTopGoesFirstAndPlayedSongsLeave() = runBlocking {
        fun song(id: String) = PlaylistSong(id, "s$id", "Song $id", "$id.mp4", 10000, "$id.jpg", 1, 1, "Singer", null, null, null, null)
        manager.addPlaylistSong(song("a"), false)
        manager.addPlaylistSong(song("b"), false)
        // The true flag puts c at the head, ahead of a and b, which were queued earlier.
        manager.addPlaylistSong(song("c"), true)
        assertEquals(listOf("c", "a", "b"), manager.getPlaylists().map { it.playlistId })
        // Priority 1 moves b ahead of c; the call answers the number of rows changed.
        assertEquals(1, manager.updatePriority("b", 1))
        assertEquals(listOf("b", "c", "a"), manager.getPlaylists().map { it.playlistId })
        assertEquals(1, manager.deletePlaylistSong("c"))
        assertEquals(listOf("b", "a"), manager.getPlaylists().map { it.playlistId })
    }
}
