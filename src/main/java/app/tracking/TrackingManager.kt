/*
 * Stores tracking records (songs, singers, ratings, active time and issue reports) in ObjectBox
 * boxes and runs repeating coroutine schedules that pass those records on, plus a schedule that
 * fetches missing song videos and thumbnails over SFTP. startTracking opens the store if needed
 * and starts three ticker jobs; each later tick reads a fresh snapshot of its box. The shared
 * cancelled flag stops the download schedule, cancel() sets it, and startTracking clears it.
 * dispose() stops all four jobs. activeTimeId ties the first active-time insert to later updates
 * of that same row.
 */
package app.tracking

import android.content.Context
import android.util.Log
import android.app.Activity
import icool.room.karaoke.App
import icool.room.karaoke.di.tracking.TrackingActiveTimeInfo
import io.objectbox.Box
import kotlin.time.Duration.Companion.minutes
import logging.ErrorLogger
import icool.room.karaoke.di.tracking.Issue
import icool.room.karaoke.di.tracking.TrackingActiveTime
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.di.tracking.TrackingSinger
import icool.room.karaoke.di.tracking.TrackingSong
import icool.room.karaoke.models.MediaSource
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.mobileweb.DatabaseManager
import app.mobileweb.RemoteAppConfig
import app.mobileweb.SftpClient
import app.session.RoomState
import app.model.RecordState
import ji.ObjectBoxHolder

class TrackingManager {
    /**
     * Each box opens on first read of value, and ObjectBoxHolder.store must be ready by then.
     * Until a box has been read, isInitialized() is false, and recordActiveTime relies on that.
     */
    val songBox = lazy { ObjectBoxHolder.store.boxFor(TrackingSong::class.java) }
    val singerBox = lazy { ObjectBoxHolder.store.boxFor(TrackingSinger::class.java) }
    val activeTimeBox = lazy { ObjectBoxHolder.store.boxFor(TrackingActiveTime::class.java) }
    val rateBox = lazy { ObjectBoxHolder.store.boxFor(TrackingRate::class.java) }
    val issueBox = lazy { ObjectBoxHolder.store.boxFor(Issue::class.java) }

    /**
     * Read by the download schedule before it launches and on every tick.
     */
    val cancelled = AtomicBoolean(false)
    /**
     * pollJob runs the song and singer schedule, scheduledJob runs the rate schedule and syncJob
     * the active-time schedule. downloadJob stays null while no download schedule exists, and
     * scheduleDownloadSong returns early otherwise.
     */
    var pollJob: Job? = null
    var downloadJob: Job? = null
    var syncJob: Job? = null
    var scheduledJob: Job? = null

    /** The download schedule's own connection, apart from the one that update checks open and close. */
    private val downloader = SftpClient()

    /**
     * -1 means no active-time row has been written yet; otherwise it holds the id that put
     * returned.
     */
    var activeTimeId: Long = -1

    /**
     * Only called after both files of a song have been fetched. The note and the creator carry the
     * room code, and both timestamps are taken from the clock separately.
     */
    suspend fun requestSongDownload(databaseManager: DatabaseManager, songId: Int) {
        val recordState = RecordState(songId).also {
            it.flags = MediaSource.ICOOL.ordinal
            it.note = RoomState.roomInfo.code
            it.createdTime = System.currentTimeMillis()
            it.createdBy = RoomState.roomInfo.code
            it.updatedTime = System.currentTimeMillis()
        }

        databaseManager.songInfoDao.insertSongInfo(recordState)
    }

    // Emits Unit after the initial delay, then once every period
    fun tickerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
        delay(initialDelay)
        while (true) {
            emit(Unit)
            delay(period)
        }
    }

    /**
     * Failures are only logged, so callers continue even if the store did not open.
     */
    fun initialize(context: Context) {
        try {
            ObjectBoxHolder.initialize(context)
        } catch (e: Throwable) {
            ErrorLogger.logException(e, "initialize()")
        }
    }

    /**
     * With force, or with no id yet, this inserts a new row for the room and keeps its id;
     * otherwise it stamps that row's endTime with now. Example: the first call inserts row 12,
     * later calls update row 12, and a forced call starts row 13. If no row with that id exists,
     * findFirst gives null and nothing is written.
     */
    fun recordActiveTime(force: Boolean) {
        try {
            // Reading value here would open the box, so the call returns quietly until another
            // call has opened it.
            if (!activeTimeBox.isInitialized()) return

            val roomInfo = RoomState.roomInfo

            if (force || activeTimeId == -1L) {
                activeTimeBox.value.put(TrackingActiveTime(
                    idCluster = roomInfo.cluster,
                    idRoom5s = roomInfo.serialNumber,
                    roomCode = roomInfo.code
                )).also { activeTimeId = it }
            } else {
                activeTimeBox.value.query(TrackingActiveTimeInfo.idProperty.equal(activeTimeId)).build().findFirst()?.let {
                    it.endTime = System.currentTimeMillis()
                    activeTimeBox.value.put(it)
                }
            }

        } catch (e: Throwable) {
            Log.e("TrackingManager", "recordTrackingActiveTime() ${e.message}", e)
        }
    }

    /**
     * Connects once and builds two snapshot lists of songs whose files are missing. It then
     * launches a 5-second ticker that fetches one song per tick, video first and then thumbnail.
     */
    suspend fun scheduleDownloadSong(databaseManager: DatabaseManager) {
        try {
            // Download already scheduled
            if (downloadJob != null) {
                return
            }

            val remoteConfig = RemoteAppConfig.instance

            val songPath = remoteConfig.getPathSong()
            val thumbnailPath = remoteConfig.getPathSongThumbnail()
            val updateInfo = remoteConfig.getUpdateSongInfo()

            // Cannot connect to the storage
            if (!downloader.connect(updateInfo.host, updateInfo.userName, updateInfo.password, updateInfo.port)) {
                return
            }

            // A trending counts as missing when either its video or its thumbnail file is absent.
            val missingTrendings = DatabaseManager.localTrendings(databaseManager).filter {
                !(File(songPath, it.url).exists() && File(thumbnailPath, it.thumbnail).exists())
            }.toMutableList()

            // One entry per local-server song tracked at least 5 times whose files are missing
            val localSongs = songBox.value
                .all
                .asSequence()
                .filter {
                    // The toIntOrNull filter guarantees that the later localSong.songId.toInt()
                    // cannot throw.
                    it.source == MediaSource.LOCAL_SERVER.ordinal &&
                            it.songId.toIntOrNull() != null &&
                            (!File(songPath, it.url).exists() || !File(thumbnailPath, it.thumbnail).exists())
                }.groupBy {
                    it.songId
                }.filter {
                    // Example: song "42" recorded 6 times keeps one entry, while song "43"
                    // recorded 4 times is dropped.
                    it.value.size >= 5
                }.map {
                    it.value.first()
                }.toMutableList()

            // cancel() may have run while the lists were built; downloadJob is still null here, so
            // this returns without launching.
            if (cancelled.get()) {
                downloadJob?.cancel()
                return
            }

            // Both lists are snapshots; each tick takes their first entry off and fetches it.
            downloadJob = tickerFlow(5.seconds).onEach {
                try {
                    // The flag is re-checked on every tick, so cancel() stops the ticker even
                    // mid-schedule.
                    if ((localSongs.isEmpty() && missingTrendings.isEmpty()) || cancelled.get()) {
                        ErrorLogger.logInfo("scheduleDownloadSong() cancel!!!")
                        downloadJob?.cancel()
                        // A later call may schedule again.
                        downloadJob = null
                        return@onEach
                    }

                    // Download deleted trendings
                    if (missingTrendings.isNotEmpty()) {
                        // The entry is taken off before downloading, so a failed song is not
                        // retried until a new schedule builds new lists.
                        val missingTrending = missingTrendings.removeAt(0)

                        val downloadVideo = downloader.download(
                            "SongVideos/${missingTrending.url}",
                            "$songPath/${missingTrending.url}"
                        )
                        // Deleting a partial file keeps the exists() checks of a later run
                        // treating the song as missing.
                        if (!downloadVideo) File("$songPath/${missingTrending.url}").delete()

                        val downloadThumbnail = downloader.download(
                            "SongImages/${missingTrending.thumbnail}",
                            "$thumbnailPath/${missingTrending.thumbnail}"
                        )
                        if (!downloadThumbnail) File("$thumbnailPath/${missingTrending.thumbnail}").delete()

                        if (downloadVideo && downloadThumbnail) {
                            // parseInt throws on a non-numeric id. The catch below logs it, and
                            // the entry is already removed.
                            val songId = Integer.parseInt(missingTrending.songId)
                            requestSongDownload(databaseManager, songId)
                        }

                        ErrorLogger.logInfo("scheduleDownloadSong() song: ${missingTrending.url} video: $downloadVideo image: $downloadThumbnail")
                        // Trendings drain first; local songs are only fetched after all trendings
                        // are done.
                        return@onEach
                    }

                    // Nothing left to download
                    if (localSongs.isEmpty()) {
                        return@onEach
                    }

                    val localSong = localSongs.removeAt(0)

                    val downloadVideo = downloader.download("SongVideos/${localSong.url}", "$songPath/${localSong.url}")
                    if (!downloadVideo) File("$songPath/${localSong.url}").delete()

                    val downloadThumbnail = downloader.download("SongImages/${localSong.thumbnail}", "$thumbnailPath/${localSong.thumbnail}")
                    if (!downloadThumbnail) File("$thumbnailPath/${localSong.thumbnail}").delete()

                    if (downloadVideo && downloadThumbnail) {
                        requestSongDownload(databaseManager, localSong.songId.toInt())
                    }

                    ErrorLogger.logInfo("scheduleDownloadSong() song: ${localSong.url} video: $downloadVideo image: $downloadThumbnail")
                } catch (e: Throwable) {
                    ErrorLogger.logError("scheduleDownloadSong()", e)
                }
            }.launchIn(CoroutineScope(Dispatchers.Default))
        } catch (e: Throwable) {
            // downloadJob stays null here, so a later call can try again.
            ErrorLogger.logException(e, "scheduleDownloadSong()")
        }
    }

    /**
     * Opens the store if it is not open yet, then sends what is recorded: songs and singers and
     * rates every minute, active time every 5 minutes, each schedule stopping once it has nothing
     * left to send. Missing song files are fetched in the background.
     */
    fun startTracking(activity: Activity) {
        // Requires the application to be App, or the cast throws.
        val app = activity.application as App
        // Lets a download schedule started after this run again after an earlier cancel().
        cancelled.set(false)
        try {
            if (!ObjectBoxHolder.isInitialized()) ObjectBoxHolder.initialize(activity)
        } catch (e: Throwable) {
            ErrorLogger.logException(e, "startTracking()")
            return
        }
        val scope = CoroutineScope(Dispatchers.IO)
        // The `!= true` check treats a null, finished or cancelled job alike, so repeated calls
        // replace stopped jobs without starting duplicates.
        if (pollJob?.isActive != true) {
            pollJob = tickerFlow(1.minutes).onEach {
                // Each tick reads only songs not yet sent but all singers. this here is the
                // manager itself, since the onEach lambda has no receiver.
                scheduleTrackingSong(songBox.value.all.filter { !it.isSent }, singerBox.value.all, this, app.cmsProvider)
            }.launchIn(scope)
        }
        if (scheduledJob?.isActive != true) {
            scheduledJob = tickerFlow(1.minutes).onEach {
                // Passes every stored rate on each tick.
                scheduleTrackingRate(rateBox.value.all, this, app.ratingProvider)
            }.launchIn(scope)
        }
        if (syncJob?.isActive != true) {
            syncJob = tickerFlow(5.minutes).onEach {
                // Runs every 5 minutes with all active-time rows.
                scheduleTrackingActiveTime(activeTimeBox.value.all, this, app.cmsProvider)
            }.launchIn(scope)
        }
    }

    /**
     * These cancels leave the job fields set; startTracking sees isActive false and starts new
     * jobs.
     */
    fun cancelScheduleTrackingSong() {
        pollJob?.cancel()
    }

    fun cancelTrackingJob() {
        scheduledJob?.cancel()
    }

    fun cancelSyncTimeJob() {
        syncJob?.cancel()
    }

    /** Stops the background downloads, as when a karaoke session starts. */
    fun cancel() {
        // Setting the flag first stops a scheduleDownloadSong that is still building its lists
        // from launching.
        cancelled.set(true)
        downloadJob?.cancel()
        downloadJob = null
    }

    /** Stops every schedule. */
    fun dispose() {
        // Leaves the store and the boxes open, so record calls still work afterwards.
        cancel()
        cancelScheduleTrackingSong()
        cancelTrackingJob()
        cancelSyncTimeJob()
    }

    fun recordTrackingSong(song: TrackingSong) {
        try {
            // Inserts, or updates when the entity already has an id; errors are only logged.
            songBox.value.put(song)
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "recordTrackingSong()")
        }
    }

    fun recordTrackingSinger(singer: TrackingSinger) {
        try {
            singerBox.value.put(singer)
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "recordTrackingSinger()")
        }
    }

    /** Keeps a guest's issue report; false when it cannot be stored. */
    fun reportIssue(issue: Issue): Boolean = try {
        // Returns false on any throwable from the put.
        issueBox.value.put(issue)
        true
    } catch (e: Throwable) {
        ErrorLogger.logError(e, "reportIssue()")
        false
    }

    /** Drops song records sent more than 7 days ago. */
    fun removeOldLogs() {
        try {
            // Cutoff is now minus 604,800,000 ms. Unsent records are kept however old they are.
            val before = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
            songBox.value.remove(songBox.value.all.filter { it.isSent && it.createdTime < before })
        } catch (e: Throwable) {
            ErrorLogger.logError(e, "removeOldLogs()")
        }
    }

    /**
     * The instance is created on first access to InstanceHolder, which the JVM does once.
     */
    object InstanceHolder {
        val instance = TrackingManager()
    }

    companion object {
        /**
         * Without the rename, the getter would compile to getInstance() and clash with the
         * function below.
         */
        @get:JvmName("instance")
        val instance: TrackingManager get() = InstanceHolder.instance

        fun getInstance(): TrackingManager = InstanceHolder.instance
    }
}

/** A record that has reached its server leaves the box. */
fun <T> Box<T>.markSentById(id: Long) = remove(id)

/**
 * Both add and record are plain aliases of put.
 */
fun <T> Box<T>.add(entity: T) = put(entity)

fun <T> Box<T>.record(entity: T) = put(entity)
