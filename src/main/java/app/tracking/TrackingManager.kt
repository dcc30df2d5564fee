package app.tracking

import android.content.Context
import android.util.Log
import bb.ErrorLogger
import icool.room.karaoke.di.tracking.Issue
import icool.room.karaoke.di.tracking.TrackingActiveTime
import icool.room.karaoke.di.tracking.TrackingActiveTime_
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.di.tracking.TrackingSinger
import icool.room.karaoke.di.tracking.TrackingSong
import icool.room.karaoke.models.MediaSource
import java.io.File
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
import app.mobileweb.SftpClient.SftpClientHolder
import app.session.RoomState
import app.model.RecordState
import ji.ObjectBoxHolder

/**
 * Singleton holder of ObjectBox boxes and background jobs for tracking and missing-file downloads.
 */
class TrackingManager {
    /**
     * Boxes are lazy so nothing touches the store before initialize() runs; isInitialized() is
     * checked before use.
     */
    val songBox = lazy { ObjectBoxHolder.store.boxFor(TrackingSong::class.java) }
    val singerBox = lazy { ObjectBoxHolder.store.boxFor(TrackingSinger::class.java) }
    val activeTimeBox = lazy { ObjectBoxHolder.store.boxFor(TrackingActiveTime::class.java) }
    val rateBox = lazy { ObjectBoxHolder.store.boxFor(TrackingRate::class.java) }
    val issueBox = lazy { ObjectBoxHolder.store.boxFor(Issue::class.java) }

    val cancelled = AtomicBoolean(false)
    var pollJob: Job? = null
    var downloadJob: Job? = null
    var syncJob: Job? = null
    var scheduledJob: Job? = null

    /**
     * -1 means no active-time row exists yet for this manager.
     */
    var activeTimeId: Long = -1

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

    fun initialize(context: Context) {
        try {
            ObjectBoxHolder.initialize(context)
        } catch (e: Throwable) {
            ErrorLogger.logException(e, "initialize()")
        }
    }

    fun recordActiveTime(force: Boolean) {
        try {
            // Skips recording until some code has already opened the box, avoiding opening the
            // store from this path.
            if (!activeTimeBox.isInitialized()) return

            val roomInfo = RoomState.roomInfo

            // Starts a new row when forced or on first call; otherwise extends the existing row's
            // end time.
            if (force || activeTimeId == -1L) {
                activeTimeBox.value.put(TrackingActiveTime(
                    cluster = roomInfo.cluster,
                    serialNumber = roomInfo.serialNumber,
                    code = roomInfo.code
                )).also { activeTimeId = it }
            } else {
                activeTimeBox.value.query(TrackingActiveTime_.id.equal(activeTimeId)).build().findFirst()?.let {
                    it.endTime = System.currentTimeMillis()
                    activeTimeBox.value.put(it)
                }
            }

        } catch (e: Throwable) {
            Log.e("TrackingManager", "recordTrackingActiveTime() ${e.message}", e)
        }
    }

    /**
     * Starts a 5-second ticker that downloads missing trending and frequently tracked song files;
     * returns early when a ticker already exists or the storage connection fails.
     */
    suspend fun scheduleDownloadSong(databaseManager: DatabaseManager) {
        try {
            // Download already scheduled
            if (downloadJob != null) {
                return
            }

            val remoteConfig = RemoteAppConfig.getInstance()

            val songPath = remoteConfig.pathSong
            val thumbnailPath = remoteConfig.pathSongThumbnail
            val updateInfo = remoteConfig.updateSongInfo

            // Cannot connect to the storage
            if (!SftpClientHolder.INSTANCE.connect(updateInfo.host, updateInfo.userName, updateInfo.password, updateInfo.port)) {
                return
            }

            // A trending entry is missing when either its video or its thumbnail file is absent.
            val missingTrendings = DatabaseManager.localTrendings(databaseManager).filter {
                !(File(songPath, it.url).exists() && File(thumbnailPath, it.thumbnail).exists())
            }.toList()

            // One entry per local-server song tracked at least 5 times whose files are missing
            val localSongs = songBox.value
                .all
                .asSequence()
                .filter {
                    // Only songs with numeric ids qualify, because toInt() is later called on the
                    // id.
                    it.source == MediaSource.LOCAL_SERVER.ordinal &&
                            it.songId.toIntOrNull() != null &&
                            (!File(songPath, it.url).exists() || !File(thumbnailPath, it.thumbnail).exists())
                }.groupBy {
                    it.songId
                }.filter {
                    // Tracked five or more times; e.g. a song with 4 tracking rows is ignored.
                    it.value.size >= 5
                }.map {
                    it.value.first()
                }.toList()

            // Ends before launching when cancellation was requested during the file scan.
            if (cancelled.get()) {
                downloadJob?.cancel()
                return
            }

            // Both lists are snapshots; each tick retries their first entry, so a finished
            // download is fetched again on later ticks until the lists change.
            downloadJob = tickerFlow(5.seconds).onEach {
                try {
                    // The ticker stops itself once there is nothing to fetch or cancellation is
                    // set.
                    if ((localSongs.isEmpty() && missingTrendings.isEmpty()) || cancelled.get()) {
                        ErrorLogger.logInfo("scheduleDownloadSong() cancel!!!")
                        downloadJob?.cancel()
                        return@onEach
                    }

                    // Download deleted trendings
                    if (missingTrendings.isNotEmpty()) {
                        val missingTrending = missingTrendings.first()

                        val downloadVideo = SftpClientHolder.INSTANCE.download(
                            "SongVideos/${missingTrending.url}",
                            "$songPath/${missingTrending.url}"
                        )
                        // A failed transfer removes any partial file so it is not later treated as
                        // present.
                        if (!downloadVideo) File("$songPath/${missingTrending.url}").delete()

                        val downloadThumbnail = SftpClientHolder.INSTANCE.download(
                            "SongImages/${missingTrending.thumbnail}",
                            "$thumbnailPath/${missingTrending.thumbnail}"
                        )
                        if (!downloadThumbnail) File("$thumbnailPath/${missingTrending.thumbnail}").delete()

                        // The record is stored only when both video and thumbnail arrived.
                        if (downloadVideo && downloadThumbnail) {
                            val songId = Integer.parseInt(missingTrending.songId)
                            requestSongDownload(databaseManager, songId)
                        }

                        ErrorLogger.logInfo("scheduleDownloadSong() song: ${missingTrending.url} video: $downloadVideo image: $downloadThumbnail")
                        // Trendings take priority; local songs are reached only when no trending
                        // is missing.
                        return@onEach
                    }

                    // Nothing left to download
                    if (localSongs.isEmpty()) {
                        return@onEach
                    }

                    val localSong = localSongs.first()

                    val downloadVideo = SftpClientHolder.INSTANCE.download("SongVideos/${localSong.url}", "$songPath/${localSong.url}")
                    if (!downloadVideo) File("$songPath/${localSong.url}").delete()

                    val downloadThumbnail = SftpClientHolder.INSTANCE.download("SongImages/${localSong.thumbnail}", "$thumbnailPath/${localSong.thumbnail}")
                    if (!downloadThumbnail) File("$thumbnailPath/${localSong.thumbnail}").delete()

                    if (downloadVideo && downloadThumbnail) {
                        requestSongDownload(databaseManager, localSong.songId.toInt())
                    }

                    ErrorLogger.logInfo("scheduleDownloadSong() song: ${localSong.url} video: $downloadVideo image: $downloadThumbnail")
                } catch (e: Throwable) {
                    // Errors are logged per tick so one failure does not end the ticker.
                    ErrorLogger.logError("scheduleDownloadSong()", e)
                }
            }.launchIn(CoroutineScope(Dispatchers.Default))
        } catch (e: Throwable) {
            ErrorLogger.logException(e, "scheduleDownloadSong()")
        }
    }

    /**
     * The instance is created on first access to InstanceHolder, which the JVM class
     * initialization keeps single.
     */
    object InstanceHolder {
        val instance = TrackingManager()
    }

    companion object {
        fun getInstance(): TrackingManager = InstanceHolder.instance
    }
}
