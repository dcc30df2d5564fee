/*
 * Wraps the Room DAOs from ICOOLDatabase in suspend helpers for song suggestions, searches, the
 * playlist queue, score boards, trending lists and bulk SQL imports. Each helper calls one or more
 * DAOs directly, and many of them catch every Throwable, then log it or return an empty list or
 * false. The playlist helpers share a sortOrder rule: an item pushed to the front gets one less
 * than the first nonzero sortOrder in the current list. updateSong streams a SQL dump through the
 * song DAO, wiping each table before refilling it in batches.
 */
package app.mobileweb

import android.content.Context
import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import icool.room.karaoke.database.ICOOLDatabase
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.MediaType
import icool.room.karaoke.models.SearchType
import icool.room.karaoke.player.models.PlaylistMedia
import java.io.BufferedReader
import java.util.Date
import java.util.concurrent.TimeUnit
import logging.ErrorLogger
import app.model.PlaylistSong
import app.model.SongScore
import app.model.VideoItem
import utils.normalizeText

class DatabaseManager(val context: Context) {

    val songDao = ICOOLDatabase.getInstance(context).getSongDao()
    private val singerDao = ICOOLDatabase.getInstance(context).getSingerDao()
    val playlistDao = ICOOLDatabase.getInstance(context).getPlaylistDao()
    val scoreDao = ICOOLDatabase.getInstance(context).getScoreDao()
    val trendingDao = ICOOLDatabase.getInstance(context).getTrendingDao()
    val songInfoDao = ICOOLDatabase.getInstance(context).getSongInfoDao()

    /**
     * Orders strings by where the normalized keyword first appears in the normalized string, so
     * earlier matches come first. For keyword "an", "Anh" (index 0) sorts before "Lan" (index 1).
     * A string without the keyword gets -1 and sorts ahead of every match.
     */
    class MatchIndexComparator(private val keyword: String) : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            val i1 =
                with(o1) {
                    normalizeText(this).indexOf(
                        normalizeText(keyword),
                        0,
                        ignoreCase = false)
                }
            val i2 =
                with(o2) {
                    normalizeText(this).indexOf(
                        normalizeText(keyword),
                        0,
                        ignoreCase = false
                    )
                }
            return compareValues(i1, i2)
        }
    }
    /**
     * Matches on name_alias with the keyword normalized and wrapped in %…%, and GROUP BY returns
     * each name once. The names are then ranked by match position and cut to limit. Any failure
     * gives an empty list.
     */
    suspend fun getSuggestions(keyword: String, limit: Int): List<String> {
        return try {
            val query = SimpleSQLiteQuery("SELECT name FROM song WHERE name_alias LIKE ? GROUP BY name", arrayOf("%${normalizeText(keyword)}%"))
            val list = songDao.getAllFirstColumn(query)
            val sortedList = list.sortedWith(MatchIndexComparator(keyword))
            // This is min(limit, size), so 120 results with limit 10 keep the first 10.
            val size = if (sortedList.size > limit) limit else sortedList.size
            return sortedList.subList(0, size)
        } catch (_: Throwable) { listOf() }
    }

    /**
     * Runs the queries for the chosen type one after another and appends their results without
     * removing duplicates. A song found by both prefix and full text appears twice, and a song
     * search can return up to 150 items (3 × 50). On failure it logs and returns whatever was
     * collected before the error. Types other than the three listed return an empty list.
     */
    suspend fun doSearch(keyword: String, type: SearchType, source: MediaSource): List<Media>
    {
        val medias = mutableListOf<Media>()
        try {
            val limit = 50
            val offset = 0
            when (type) {
                SearchType.SEARCH_SONG -> {
                    // The DAO receives source.ordinal, so its filter depends on the declaration
                    // order of MediaSource.
                    val list1 = songDao.searchByAliasPrefix(keyword, source.ordinal, limit, offset)
                    medias.addAll(list1)
                    val list2 = songDao.searchByShortName(keyword, source.ordinal, limit, offset)
                    medias.addAll(list2)
                    val list3 = songDao.searchByFullText(keyword, source.ordinal, limit, offset)
                    medias.addAll(list3)
                }
                SearchType.SEARCH_SINGER -> {
                    val list1 = singerDao.searchSingersByPrefix(keyword, limit, offset)
                    list1.forEach { medias.add(Media.fromSinger(it)) }
                    val list2 = singerDao.searchSingersByContaining(keyword, limit, offset)
                    list2.forEach { medias.add(Media.fromSinger(it)) }
                }
                SearchType.SEARCH_SONG_BY_SINGER -> {
                    val list1 = songDao.searchBySingerName(keyword, source.ordinal, limit, offset)
                    medias.addAll(list1)
                    val list2 = songDao.searchBySingerAlias(keyword, source.ordinal, limit, offset)
                    medias.addAll(list2)
                }
                else -> {}
            }
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "doSearch()")
        }
        return medias
    }

    suspend fun getPlaylists(): List<PlaylistMedia> {
        val items = playlistDao.getPlaylistSongs()
        return items.map { PlaylistMedia.fromPlaylistSong(it) }
    }

    suspend fun deletePlaylistSong(playlistId: String): Int {
        return playlistDao.deleteSong(playlistId)
    }

    /**
     * When playTop is set, the item takes one less than the first nonzero sortOrder in the list's
     * returned order, for example 5 becomes 4. If every item has sortOrder 0, or the list is
     * empty, the item keeps its own sortOrder. The item is then stamped with "System" and the
     * current time and inserted.
     */
    suspend fun addPlaylistSong(item: PlaylistSong, playTop: Boolean)
    {
        if (playTop) item.let {
            playlistDao.getPlaylistSongs()
                .find { i -> i.sortOrder != 0 }?.let { i -> item.sortOrder = i.sortOrder - 1 }
        }
        item.songAlbum = "System"
        item.addedTime = System.currentTimeMillis()
        item.addedBy = "System"
        item.updatedTime = System.currentTimeMillis()
        playlistDao.insert(item)
    }

    /**
     * A null priority is computed the same way as in addPlaylistSong, falling back to 10000 when
     * no item has a nonzero sortOrder. Returns the count that the DAO reports.
     */
    suspend fun updatePriority(playlistId: String, priority: Int?): Int {
        val newPriority = priority ?: let {
            playlistDao.getPlaylistSongs()
                .find { i -> i.sortOrder != 0 }?.let { i -> i.sortOrder - 1 }?: 10000
        }
        return playlistDao.updatePriority(playlistId, newPriority)
    }

    suspend fun deleteUnusedScores()
    {
        try {
            // Delete the scores older than 7 days
            val instant = Date(System.currentTimeMillis()).toInstant()
            // The cutoff is now minus 604800 seconds (7 × 86400). It is passed as epoch
            // milliseconds in a Double, and errors are only logged.
            var timestamp = instant.minusSeconds(TimeUnit.DAYS.toSeconds(7))
            scoreDao.deleteScoresBefore(timestamp.toEpochMilli().toDouble())
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "deleteUnusedScores()")
        }
    }

    /**
     * Old scores are purged first, then scores since local midnight are returned.
     */
    suspend fun getScoreBoard(): List<SongScore> {
        // Ensure that the scores are taken today only.
        val today = Date(System.currentTimeMillis())
        today.hours = 0
        today.minutes = 0
        // The deprecated setters use the default time zone. Milliseconds are not cleared, so
        // 14:23:45.678 becomes 00:00:00.678.
        today.seconds = 0
        deleteUnusedScores()
        return scoreDao.getScoresSince(today.time.toDouble())
    }

    suspend fun singerTrendings(): List<Media>
    {
        // Returns the first 50 rows of getSingersStartingWithA (offset 0), each converted with
        // Media.fromSinger.
        val items = singerDao.getSingersStartingWithA(50, 0)
        return items.map { Media.fromSinger(it) }
    }

    suspend fun youtubeTrendings(): List<Media>
    {
        val items = trendingDao.loadTrendingYoutube( )
        val medias = items.map { Media.fromTrendingYoutube(it) }
        // Sets the type of each Media in place to HOT and returns the same objects.
        return medias.map {
            it.type = MediaType.HOT
            it
        }
    }

    suspend fun updateTrendingYoutube(videos: List<VideoItem>)
    {
        try {
            // Failures are logged and not rethrown, so the caller cannot tell whether the
            // replacement happened.
            trendingDao.replaceAllYoutube(videos)
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "updateTrendingYoutube() ${e.message}")
        }
    }

    companion object {
        /**
         * Takes an instance because trendingDao is an instance field, and filters by the
         * LOCAL_SERVER and HOT ordinals.
         */
        suspend fun localTrendings(original: DatabaseManager): List<Media>
        {
            return original.trendingDao.loadTrendingMedia(
                MediaSource.LOCAL_SERVER.ordinal, MediaType.HOT.ordinal)
        }
    }

    // Clears each table on CREATE TABLE and batches its INSERT rows into statements of up to insertBlock rows
    suspend fun updateSong(reader: BufferedReader): Boolean {
        try {
            // Input lines are joined with no separator until the buffer holds a ';', so a
            // statement can span lines. Any line containing ';' ends the statement.
            var line = reader.readLine()
            val builder = StringBuilder()
            val regEx = "INSERT INTO `(.+)` VALUES \\((.+)\\);".toRegex()
            var insertBlock = 500
            var currentBlock = 0
            var prefix = ""
            var scan = ""
            while (line != null) {
                scan += line
                if (scan.contains(";")) {
                    if (scan.contains("CREATE TABLE")) {
                        // The table name is the text between CREATE TABLE and the first '('. For
                        // example, "CREATE TABLE `song` (…);" gives "`song`".
                        val idx = scan.indexOf("(")
                        scan = scan.substring(0, idx)
                        scan = scan.replace("CREATE TABLE", "").trim()
                        songDao.getFirstString(SimpleSQLiteQuery("DELETE FROM $scan"))
                        // Pending rows belong to the previous table, so they must be flushed
                        // before prefix is replaced below.
                        if (builder.isNotEmpty()) {
                            // Replace the last comma with ';'
                            val idx1 = builder.lastIndexOf(",")
                            val idx2 = idx1 + 1
                            builder.replace(idx1, idx2, ";")
                            songDao.getFirstString(SimpleSQLiteQuery(prefix + builder))
                        }
                        prefix = "INSERT INTO $scan VALUES "
                        builder.clear()
                        currentBlock = 0
                        scan = ""
                    } else if (scan.contains(regEx)) {
                        // The flush happens before the 501st row is added, so each statement holds
                        // at most 500 rows.
                        if (currentBlock == insertBlock) {
                            // Replace the last comma with ';'
                            val idx1 = builder.lastIndexOf(",")
                            val idx2 = idx1 + 1
                            builder.replace(idx1, idx2, ";")
                            songDao.getFirstString(SimpleSQLiteQuery(prefix + builder))
                            builder.clear()
                            currentBlock = 0
                        }
                        currentBlock++
                        val m = regEx.find(scan)
                        // The greedy group 2 takes everything between "VALUES (" and the final
                        // ");". For "VALUES (1,'a'),(2,'b');" it gives "1,'a'),(2,'b'", and
                        // wrapping it in parentheses restores both rows, though they count as one
                        // block. Group 1 is not used: rows go to the table from the last CREATE
                        // TABLE.
                        scan = m!!.groupValues[2]
                        builder.append("($scan),")
                        scan = ""
                    } else {
                        // Statements other than CREATE TABLE and INSERT are skipped.
                        scan = ""
                    }
                }
                line = reader.readLine()
            }
            // Flushes the rows left over after the last statement.
            if (builder.isNotEmpty()) {
                // Replace the last comma with ';'
                val idx1 = builder.lastIndexOf(",")
                val idx2 = idx1 + 1
                builder.replace(idx1, idx2, ";")
                songDao.getFirstString(SimpleSQLiteQuery(prefix + builder))
            }
            reader.close()
        } catch (e: Throwable) {
            // Batches already executed are not undone here, so a failed import can leave tables
            // partly filled.
            reader.close()
            Log.e("DatabaseManager", "runUpdateSQL() ${e.message}")
            return false
        }
        return true
    }

    /**
     * Executes the given SQL through songInfoDao and reports success as true and any Throwable as
     * false.
     */
    suspend fun updateSongInfo(sql: String): Boolean
    {
        try {
            songInfoDao.getFirstString(SimpleSQLiteQuery(sql))
            Log.i("DatabaseManager", "updateSongInfo() Success")
        } catch (e: Throwable) {
            Log.e("DatabaseManager", "updateSongInfo() ${e.message}")
            return false
        }
        return true
    }
}
