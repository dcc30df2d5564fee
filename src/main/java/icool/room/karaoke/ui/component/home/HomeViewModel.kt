package icool.room.karaoke.ui.component.home

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import app.mobileweb.FetchErrorHandler
import app.mobileweb.RemoteAppConfig
import app.mobileweb.RemoteConfigFetcher
import app.dialogs.SessionDialog
import icool.room.karaoke.database.ICOOLDatabase
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ErrorLogger
import icool.room.karaoke.models.RoomInfo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.karaoke.server.RatingProvider
import resource.ResourceErrorHandler
import resource.ResourceSuccessHandler
import app.session.RoomState
import app.tracking.TrackingManager
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Timer
import java.util.UUID
import java.net.InetAddress
import java.time.Duration
import java.util.Date
import app.input.CallbackHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import nc.AppVersionFetchJob
import nc.SongVersionFetchJob
import nc.TrackingScheduleJob
import org.apache.commons.net.ntp.NTPUDPClient

class HomeViewModel : BaseViewModel() {
  internal lateinit var ratingProvider: RatingProvider

  @JvmField var timer: Timer? = null
  var attempts: Int = 0
  val clusterLoadingState = MutableLiveData<LoadingState>()

  /** The room whose timeline is known; Home starts tracking on it. */
  val timelineInfo = MutableLiveData<RoomInfo>()

  /** Whether the song partition is mounted, from the mount check. */
  val songsMounted = MutableLiveData<Boolean>()
  private val disposables = CompositeDisposable()

  /**
   * The shared database instance is closed here, along with the timer and the subscriptions.
   */
  override fun onCleared() {
    timer?.cancel()
    val database = ICOOLDatabase.getInstance(databaseManager.context)
    database.close()
    disposables.dispose()
  }

  fun deleteApk(apkPath: String) {
    try {
      val process = Runtime.getRuntime().exec("su")
      val file = File(apkPath)
      // If the path does not exist, no commands are written, and the su process started above is
      // destroyed.
      if (file.exists()) {
        val os = DataOutputStream(process.outputStream)
        val errorReader = BufferedReader(InputStreamReader(process.errorStream))
        // The system partition is remounted writable for the delete and set back to read-only
        // afterwards.
        os.writeBytes("mount -o rw,remount /system; \n")
        os.writeBytes("chmod 777 ${shellQuote(apkPath)}; \n")
        os.writeBytes("chmod 777 ${shellQuote(apkPath)}; \n")
        os.writeBytes("rm -r ${shellQuote(apkPath)}; \n")
        os.writeBytes("mount -o ro,remount /system; \n")
        os.flush()
        // Closing the shell's stdin ends the root shell after the queued commands, which lets
        // waitFor return.
        os.close()
        process.waitFor()
        // Only the first stderr line is read. Null means the shell wrote nothing to stderr, and
        // that is logged as success.
        val errorString = errorReader.readLine()
        if (errorString != null) {
          ErrorLogger.logError("Delete APK", apkPath + ":" + errorString)
        } else {
          ErrorLogger.logInfo("Delete APK", "Success")
        }
      }
      process.destroy()
    } catch (e: IOException) {
      ErrorLogger.logError("Delete APK", e)
    }
  }

  fun loadResources() {
    val config = RemoteAppConfig.Holder.instance

    // Providers are updated only on success. Both the fetch handlers and the catch below report
    // through this one callback.
    val onResult =  { success: Boolean ->
      if(success) {
        localServerProvider.updateServers(config.localServerUrls)
        cmsProvider.createClient(config.cmsInfo)
        posProvider.createApi(config.scoreInfo.url, config.scoreInfo.retryTimePos.toLong())
        qrCodeProvider.setInfo(config.qrCodeUrl)

        ratingProvider.setInfo(config.ratingInfo)
      }
    }
    try {
      val configHolder = config.getConfigHolder()
      val successHandler = RemoteConfigFetcher(config ,onResult)
      val errorHandler = FetchErrorHandler(onResult)
      configHolder.resourceRemoteRepository.load(
          ResourceSuccessHandler(configHolder, successHandler),
          ResourceErrorHandler(configHolder, errorHandler),
      )
    } catch (e: Throwable) {
      // Any throw while starting the load is reported as a failed fetch, and nothing is updated.
      onResult(false)
    }
  }

  /** With the network back, the room's config and the venue's servers are loaded again. */
  fun onNetworkConnected() = loadResources()

  /**
   * Asks the time server (host:port, the [TIME_SERVER_PROPERTY] setting) for the time; onComplete
   * gets, on the main thread, whether it answered.
   */
  fun checkTime(onComplete: (Boolean) -> Unit) {
    val (host, port) = System.getProperty(TIME_SERVER_PROPERTY, "time.google.com:123").split(':')
    disposables.add(Single.fromCallable {
      NTPUDPClient().run {
        setDefaultTimeout(Duration.ofSeconds(10))
        try {
          val info = getTime(InetAddress.getByName(host), port.toInt())
          info.computeDetails()
          Date(System.currentTimeMillis() + (info.offset ?: 0))
        } finally {
          close()
        }
      }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(CallbackHandler(onComplete, 6)) {
      ErrorLogger.logError(it, "checkTime()")
      onComplete(false)
    })
  }

  /** Starts fetching the song files that the room is missing. */
  fun startTracking() {
    uiScope.launch(Dispatchers.IO) { TrackingScheduleJob(this@HomeViewModel)() }
  }

  /** The newest app version on the update server, or -1 when the room has it, to onResult. */
  fun fetchAppVersion(onResult: (Int) -> Unit) {
    uiScope.launch(Dispatchers.IO) { AppVersionFetchJob(RemoteAppConfig.instance.getUpdateAppInfo(), onResult)() }
  }

  /** The newest song version on the song server, or -1 when the room has it, to onResult. */
  fun fetchSongVersion(onResult: (Int) -> Unit) {
    uiScope.launch(Dispatchers.IO) { SongVersionFetchJob(this@HomeViewModel, onResult)() }
  }

  fun getTimelineInfo(context: Context, refresh: Boolean) {
    timelineInfo.value = RoomState.roomInfo
  }

  fun startKaraoke(context: Context, showDialog: Boolean) {
    // The flag makes repeat calls return early until something resets it, so only one karaoke
    // session starts at a time.
    if(RoomState.initialized.get()) return
    TrackingManager.getInstance().cancel()
    // The flag is set before any coroutine is launched, so a second call made while the playlist
    // query is running still returns early.
    RoomState.initialized.set(true)

    // Each started session gets a fresh random id.
    RoomState.sessionId = UUID.randomUUID().toString()

    //Check if playlist uncompleted run session dialog
    uiScope.launch(Dispatchers.IO) {
      val playlists = databaseManager.getPlaylists()
      if (playlists.isNotEmpty() && showDialog) {
        // The dialog must be created and shown on the main thread, so this switches off the IO
        // dispatcher.
        launch(Dispatchers.Main) {
          SessionDialog(context) { playlistComplete: Boolean ->
            if (true == playlistComplete) {
              context.startActivity(Intent(context, KaraokeActivity::class.java))
            } else {
              uiScope.launch(Dispatchers.IO) {
                databaseManager.playlistDao.getAllPlaylists()
                launch(Dispatchers.Main) {
                  context.startActivity(Intent(context, KaraokeActivity::class.java))
                }
              }
            }
          }.show()
        }
      } else {
        context.startActivity(Intent(context, KaraokeActivity::class.java))
      }
    }
  }

  fun uninstallApp(packageName: String) {
    try {
      val process = Runtime.getRuntime().exec("su")
      val os = DataOutputStream(process.outputStream)
      val errorReader = BufferedReader(InputStreamReader(process.errorStream))
      os.writeBytes("pm uninstall ${shellQuote(packageName)}")
      // The newline submits the command to the shell.
      os.writeBytes("\n")
      os.flush()
      os.close()
      process.waitFor()
      val errorString = errorReader.readLine()
      if (errorString != null) {
        ErrorLogger.logError("uninstallApp", "$packageName:$errorString")
      } else {
        ErrorLogger.logInfo("uninstallApp", "Success")
      }
      process.destroy()
    } catch (e: IOException) {
      ErrorLogger.logError("uninstallApp", e)
    }
  }

  companion object {
    /** Where checkTime asks for the time, as host:port. */
    const val TIME_SERVER_PROPERTY = "icool.time.server"
  }

  // Wraps a value in single quotes so the root shell treats it as one literal argument
  private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
}

/** What Home's loading observer branches on. */
enum class LoadingState { LoadClusterSuccess }
