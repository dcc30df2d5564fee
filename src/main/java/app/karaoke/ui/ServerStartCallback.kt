/*
 * Starts the karaoke room's services when the video surface appears and stops them when it goes
 * away. surfaceCreated builds the player and a Socket.IO server on port 3000 that routes
 * remote-control events to listeners sharing one SocketBroadcaster. It then unpacks the bundled
 * mobile web pages when needed, publishes QR code URLs and starts a second server on port 8081.
 * Last, it hands the surface to the player, optionally starts nearby tracking and schedules a
 * refresh. surfaceDestroyed disposes the view model and the web manager.
 */
package app.karaoke.ui

import android.util.Log
import android.view.SurfaceHolder
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.session.RoomState
import net.lingala.zip4j.core.ZipFile
import app.karaoke.tasks.QrCodeUpdater
import app.karaoke.tasks.ServerInfoMatcher
import logging.ErrorLogger
import app.media.MediaAuthorizer
import app.media.NearbyChecker
import app.mobileweb.MobileWebManager
import app.mobileweb.MobileWebServerTask
import app.mobileweb.RemoteAppConfig
import app.player.PlayerManagerImpl
import app.socket.ConnectHandler
import app.socket.DisconnectHandler
import app.socket.InitListener
import app.socket.PlayNowSeekVolumeListener
import app.socket.PlaybackControlListener
import app.socket.PlaybackStateListener
import app.socket.PlaylistEditListener
import app.socket.SocketBroadcaster
import app.socket.VocalVolumeListener
import app.tracking.TrackingProvider
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOServer
import com.corundumstudio.socketio.Transport
import icool.room.karaoke.models.QRCodeType
import io.netty.util.internal.logging.InternalLoggerFactory
import io.netty.util.internal.logging.JdkLoggerFactory
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

class ServerStartCallback(val fragment: PartyTemplateFragment) : SurfaceHolder.Callback {
  override fun surfaceCreated(holder: SurfaceHolder) {
    with(fragment) {
      karaokeViewModel.also { vm ->
        val context = requireContext()
        val socketBroadcaster = SocketBroadcaster(vm.jsonMapper, vm.databaseManager)
        val playerManager = PlayerManagerImpl(vm.viewModelScope, vm.localPreferences, vm.databaseManager, vm.posProvider, vm.localServerProvider, socketBroadcaster)
        // Set before anything below runs, because the songRepository!! read further down depends
        // on it.
        vm.songRepository = playerManager
        val config = Configuration().also {
          it.port = 3000
          it.socketConfig.isReuseAddress = true
          it.setTransports(Transport.WEBSOCKET)
          it.authorizationListener = MediaAuthorizer.allowAll
        }
        // Switches Netty's internal logging to java.util.logging before the SocketIOServer is
        // built, so the server's Netty classes use that factory.
        InternalLoggerFactory.setDefaultFactory(JdkLoggerFactory.INSTANCE)
        socketBroadcaster.server = SocketIOServer(config).also { it.addConnectListener(ConnectHandler.INSTANCE) }
        socketBroadcaster.server?.apply {
          addDisconnectListener(DisconnectHandler)
          // Each event name is bound to one of five listener classes plus a small integer passed
          // to its constructor. This table alone decides which listener handles an event, so
          // changing an event's handling means editing its line here.
          addEventListener("EVENT_INIT", String::class.java, InitListener(socketBroadcaster, playerManager))
          addEventListener("EVENT_REPLAY", String::class.java, PlaylistEditListener(socketBroadcaster, 2))
          addEventListener("EVENT_UPDATE_VOLUME", String::class.java, PlayNowSeekVolumeListener(socketBroadcaster, 2))
          addEventListener("EVENT_INCREASE_VOLUME", String::class.java, PlaybackStateListener(socketBroadcaster, 2))
          addEventListener("EVENT_DECREASE_VOLUME", String::class.java, VocalVolumeListener(socketBroadcaster, 1))
          addEventListener("EVENT_DELETE_FROM_PLAYLIST", String::class.java, PlaybackControlListener(socketBroadcaster, 1))
          addEventListener("EVENT_INSERT_TO_PLAYLIST", String::class.java, PlaylistEditListener(socketBroadcaster, 3))
          addEventListener("EVENT_INSERT_FIRST_ORDER_TO_PLAYLIST", String::class.java, PlayNowSeekVolumeListener(socketBroadcaster, 3))
          addEventListener("EVENT_PRIORITIZE_IN_PLAYLIST", String::class.java, PlaylistEditListener(socketBroadcaster, 0))
          addEventListener("EVENT_PLAY_NOW", String::class.java, PlayNowSeekVolumeListener(socketBroadcaster, 0))
          addEventListener("EVENT_TOGGLE_PAUSE", String::class.java, PlaybackStateListener(socketBroadcaster, 0))
          addEventListener("EVENT_TOGGLE_VOCAL", String::class.java, VocalVolumeListener(socketBroadcaster, 0))
          addEventListener("EVENT_ON_PRESS_NEXT", String::class.java, PlaybackControlListener(socketBroadcaster, 0))
          addEventListener("EVENT_SAVE_RATING", String::class.java, PlaylistEditListener(socketBroadcaster, 1))
          addEventListener("EVENT_PLAYER_SEEK", String::class.java, PlayNowSeekVolumeListener(socketBroadcaster, 1))
          addEventListener("EVENT_UPDATE_PLAYLIST", String::class.java, PlaybackStateListener(socketBroadcaster, 1))
        }
        (Thread { socketBroadcaster.initialize() }).also {
          socketBroadcaster.serverThread = it
        }.start()

        val mobileWebManager = MobileWebManager.instance
        val absolutePath = context.filesDir.absolutePath
        val databaseManager = vm.databaseManager
        val sharePreferenceManager = vm.localPreferences
        val localServerProvider = vm.localServerProvider
        val songRepository = vm.songRepository!!
        val qrCodeUpdater = QrCodeUpdater(vm)
        mobileWebManager.status = 3
        val stream = context.assets.open("mobile_web.json")
        // The asset must hold a numeric "version" key. Gson reads JSON numbers in an untyped Map
        // as Double, which is why the cast below is to Double. The cast sits outside the try, so
        // an asset without that key stops surfaceCreated before either server thread starts.
        val versionInfo: Map<*, *> = mobileWebManager.gson.fromJson(String(stream.use { it.readBytes() }), Map::class.java)
        val newVersion = versionInfo["version"] as Double
        Log.d(mobileWebManager.tag, "initialize() currentVersion:${RoomState.roomInfo.webVersion} newVersion:$newVersion")
        // Extract the bundled web app when its version is newer or it is not extracted yet
        if (newVersion > RoomState.roomInfo.webVersion || !File(absolutePath, "mobile_web").exists()) {
          // For example, a stored webVersion of 1.1 and an asset version of 1.2 lead here even
          // when the folder exists. Equal versions lead here only if the folder is missing.
          try {
            val webDir = File(absolutePath, "mobile_web")
            // The old folder and zip are removed first so the extraction does not mix stale files
            // with new ones.
            if (webDir.exists()) {
              webDir.deleteRecursively()
            }
            val zipFile = File(absolutePath, "mobile_web.zip")
            if (zipFile.exists()) {
              zipFile.delete()
            }
            // The zip asset is copied to a real file in 8 KB chunks because zip4j's ZipFile opens
            // a path on disk, not an asset stream.
            context.assets.open("mobile_web.zip").use { input -> FileOutputStream(zipFile).use { input.copyTo(it, 8192) } }
            ZipFile(zipFile).extractAll(absolutePath)
            // Marked done only once the pages are out, so a failed extraction is tried again.
            RoomState.roomInfo.webVersion = newVersion
            sharePreferenceManager.saveRoomInfo(RoomState.roomInfo)
          } catch (e: Throwable) {
            ErrorLogger.log(e, "initialize() extractAll")
            Toast.makeText(context, "Khởi tạo thư mục web thất bại! Vui lòng thử lại!", Toast.LENGTH_LONG).show()
          }
        }
        val normalUrl = "http://${mobileWebManager.getIpAddress()}:8081/${QRCodeType.NORMAL.value}/${mobileWebManager.getSessionSuffix()}"
        qrCodeUpdater(normalUrl, "http://${mobileWebManager.getIpAddress()}:8081/${QRCodeType.PEDESTAL.value}/${mobileWebManager.getSessionSuffix()}")
        Log.d(mobileWebManager.tag, "initialize() $normalUrl")
        (Thread(MobileWebServerTask(mobileWebManager, 8081, absolutePath, songRepository, localServerProvider, context, databaseManager))).also {
          mobileWebManager.serverThread = it
        }.start()

        // Only here does the player receive the SurfaceHolder, which is why all this setup hangs
        // off surfaceCreated.
        vm.songRepository?.initialize(context, holder)
        // Nearby tracking starts only when the remote setting is on. Its tracking provider is
        // stored on the view model.
        if (RemoteAppConfig.instance.karaokeSetting.isHasNearby) {
          val trackingProvider = TrackingProvider(vm.jsonMapper).also { vm.trackingProvider = it }
          (Thread(NearbyChecker(trackingProvider, ServerInfoMatcher, 10))).start()
        }
        // TimeUnit converts five minutes to 300000 ms before the refresher is posted to the view
        // model's handler.
        vm.handler.postDelayed(vm.refresher, TimeUnit.MINUTES.toMillis(5))
      }
    }
  }


  /**
   * Size and format changes need no action, since every service above is bound only to surface
   * creation.
   */
  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

  // What surfaceCreated started stops with the surface, so the next surface starts it once again.
  override fun surfaceDestroyed(holder: SurfaceHolder) {
    with(fragment) {
      karaokeViewModel.dispose(requireContext())
      MobileWebManager.instance.dispose()
    }
  }

}
