package icool.room.karaoke

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.SurfaceView
import icool.room.karaoke.player.mediaplayer.PlayerService
import icool.room.karaoke.player.exoplayer.ExoPlayerService
import icool.room.karaoke.database.ICOOLDatabase
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity
import org.robolectric.RuntimeEnvironment
import org.junit.rules.ExternalResource
import java.io.File
import app.mobileweb.RemoteAppConfig
import app.session.RoomState
import icool.room.karaoke.models.RoomInfo
import icool.room.karaoke.models.Media
import events.EventBus
import events.MediaEngineEvent
import icool.room.karaoke.ui.component.home.HomeActivity
import java.nio.file.Files
import java.nio.file.Path
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.sftp.server.SftpSubsystemFactory
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import venue.VenueServer

/** Runs the main looper until the condition holds, while the app's background work goes on; fails after 10 s. */
fun idleUntil(condition: () -> Boolean) {
    // 200 rounds of a 50 ms sleep: at least 10 s before the timeout, plus what the idles and
    // checks take.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        // The condition is checked right after an idle, so on return the looper has no due work
        // left.
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/** The venue stand-in for each test: started before it, stopped after it, the config server setting cleared. */
class VenueStandIn : ExternalResource() {
    lateinit var server: VenueServer

    override fun before() {
        server = VenueServer(File("stubs/venue/venue-data.json")).start()
    }

    override fun after() {
        server.stop()
        // Cleared so a later test does not start with this test's server address.
        System.clearProperty(RemoteAppConfig.CONFIG_SERVER_PROPERTY)
    }
}

/** As the box's system does: the network is up, and each receiver that registers for its state hears it. */
@Suppress("DEPRECATION")
fun networkUp() = RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))

/** As once the box's first request has been accepted: Home asks for nothing more. */
fun grantStoragePermissions() = shadowOf(RuntimeEnvironment.getApplication())
    .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Home started against the venue stand-in, once it has loaded the room's config and set up the providers. */
fun startHome(venue: VenueServer): ActivityController<HomeActivity> {
    System.setProperty(RemoteAppConfig.CONFIG_SERVER_PROPERTY, venue.baseUrl.trimEnd('/'))
    // As in a new process, no room is loaded yet, so Home loads the stored one.
    RoomState.roomInfo = RoomInfo(code = "", cluster = "", createdTime = -1)
    // Granted before setup, so Home's ready sequence goes on without a permission request.
    grantStoragePermissions()
    val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
    idleUntil { controller.get().viewModel.cmsProvider.cmsInfo != null }
    return controller
}

/** One host key for the servers of a run, as a venue keeps its own: the app trusts the key it first meets. */
private val hostKey = Files.createTempFile("host", ".key").also { Files.delete(it) }

/** An SFTP server on 127.0.0.1 serving root to user "room", password "secret". */
fun startSftpServer(root: Path, port: Int = 0, key: Path = hostKey): SshServer = SshServer.setUpDefaultServer().apply {
    // Loopback only; port 0 lets the system pick a free port, read back after start.
    host = "127.0.0.1"
    this.port = port
    // The temp file was deleted when created, so the first server generates the key into it and
    // later servers reuse it.
    keyPairProvider = SimpleGeneratorHostKeyProvider(key)
    setPasswordAuthenticator { user, password, _ -> user == "room" && password == "secret" }
    subsystemFactories = listOf(SftpSubsystemFactory())
    // The session's "/" is root, so paths the app writes land under root.
    fileSystemFactory = VirtualFileSystemFactory(root)
    start()
}

/** As the box's retriever would find: the intro clip that Settings' intro update downloads holds a video. */
fun knowDownloadedIntro() {
    val app = RuntimeEnvironment.getApplication()
    // Metadata is keyed by data source, so only a retriever given this same path finds it.
    val clip = android.net.Uri.parse(File(app.filesDir, "SongDefaults/intro_temp.mp4").absolutePath)
    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(app, clip),
        android.media.MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes")
}

/** The ad player service of the last party screen, when ads are on. */
var adService: ExoPlayerService? = null

/** The services that [createSurfaces] made and that still run, newest last. */
val runningServices = ArrayDeque<org.robolectric.android.controller.ServiceController<out android.app.Service>>()

/** Ends the newest [count] of [runningServices] (all by default), as the box does when a service's last binding goes. */
fun endServices(count: Int = runningServices.size) = repeat(count) { runningServices.removeLast().unbind().destroy() }

/**
 * What the box does for the party screen and Robolectric does not: media files play, the player
 * service answers the player's binding, and each SurfaceView on the screen gets its surface, which
 * starts the player and the phones' servers (socket.io on 3000, web on 8081).
 */
fun createSurfaces(root: android.view.View): PlayerService {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, PlayerService::class.java)
    // Robolectric's MediaPlayer plays what it is told about: every song lasts three minutes.
    org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180_000, 0) }
    // A service the app binds: created, and its binder handed to whoever binds it with this intent.
    fun <S : android.app.Service> answerBinding(type: Class<S>, intent: Intent): S = Robolectric.buildService(type, intent).create().also {
        // Recorded so endServices can unbind and destroy it, newest last.
        runningServices.add(it)
    }.get().also {
        // Later bindService calls with this intent get the service's own binder from onBind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, type), it.onBind(intent))
    }
    val service = answerBinding(PlayerService::class.java, intent)
    fun surfaces(view: android.view.View): List<SurfaceView> = when (view) {
        is SurfaceView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { surfaces(view.getChildAt(it)) }
        else -> emptyList()
    }
    // With ads on, the ad player service answers its binding too, with the config's ads section.
    val ads = RemoteAppConfig.instance.getAdsInfo()
    if (ads.isActive) {
        val adIntent = Intent(app, ExoPlayerService::class.java).putExtra("adInfo", com.google.gson.Gson().toJson(ads))
        adService = answerBinding(ExoPlayerService::class.java, adIntent)
    }
    val found = surfaces(root)
    for (surface in found) {
        // Every registered callback hears surfaceCreated; none hears surfaceChanged.
        val holder = shadowOf(surface).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
    }
    // A screen with a surface is up once the service has its player for it; a test acts after that.
    if (found.isNotEmpty()) idleUntil { service.mediaPlayer != null }
    return service
}

/**
 * Home, then the karaoke screen over it (Home paused and stopped, as on the box) with the network
 * up. After the test both screens close, the services made for them end, and so does the song
 * database, so the next test starts on an empty one. Returns the karaoke screen.
 */
fun withKaraokeOverHome(venue: VenueServer, beforeOpening: (HomeActivity) -> Unit = {}, test: (KaraokeActivity) -> Unit): KaraokeActivity {
    val home = startHome(venue)
    beforeOpening(home.get())
    home.pause().stop()
    // Sent again once Home has stopped, so the karaoke screen's receivers hear a connected
    // network.
    networkUp()
    val karaoke = Robolectric.buildActivity(KaraokeActivity::class.java).setup()
    try {
        test(karaoke.get())
    } finally {
        // Screens close before their services end, and the database closes last, after both
        // screens.
        karaoke.pause().stop().destroy()
        endServices()
        home.destroy()
        ICOOLDatabase.getInstance(home.get()).close()
    }
    // The activity is returned already destroyed; it serves only for inspection.
    return karaoke.get()
}

/** The karaoke screen over Home, with its party screen's surface: the player and both servers running. */
fun withPartyScreen(venue: VenueServer, test: (KaraokeActivity, PlayerService) -> Unit): KaraokeActivity =
    withKaraokeOverHome(venue) { test(it, createSurfaces(it.window.decorView)) }

/** Songs 12, 11 and 10 of the venue's song server queued as "A", "B" and "C" (the first [count]), each once the player is ready for it. */
fun queueSongs(player: app.player.PlayerManagerImpl, count: Int) {
    // A count above 3 queues all three.
    listOf(Media("12", "A", 1, "S", "", "12.mp4"), Media("11", "B", 2, "T", "", "11.mp4"), Media("10", "C", 1, "S", "", "10.mp4")).take(count).forEach {
        EventBus.post(MediaEngineEvent(it))
        // The next song is posted only once the player is ready again.
        idleUntil { player.isReady.get() }
    }
}

/** Waits until [name], from the queue, is the song the player service plays. */
fun idleUntilPlaying(player: app.player.PlayerManagerImpl, service: PlayerService, name: String) =
    idleUntil { player.playerInfo.playingSong?.songName == name && service.mediaPlayer?.isPlaying == true }
