package icool.room.karaoke

import android.app.Activity
import android.content.Intent
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.mobileweb.RemoteAppConfig
import icool.room.karaoke.ui.component.home.HomeViewModel
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import venue.VenueServer

/**
 * Runs the app in Robolectric as a user would (not a test: the README's start command runs it
 * alone). The application comes from the manifest, the launcher activity starts, then each step
 * of -Dstart.steps runs and a PNG of the screen is written to -Dstart.out after each:
 * "click:id", "longclick:id", "type:id=text", "back", "wait:seconds". The main looper, the
 * app's servers and the venue stand-in (stubs/venue, port 3333) then keep running for
 * -Dstart.seconds. A new screen's SurfaceViews get their surfaces, as on the box (Robolectric
 * creates none), so the party screen starts the player and the phones' servers. A folder
 * (-Dstart.sftp) is served over SFTP as the config's server for app updates, song files and logs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartApp {
    private val out = File(System.getProperty("start.out", "target/start"))

    private val screens = ArrayDeque<ActivityController<Activity>>()

    /** How many services each screen's surfaces made: they end with that screen. */
    private val servicesOf = HashMap<ActivityController<Activity>, Int>()

    @Test
    fun start() {
        val venue = VenueServer(File("stubs/venue/venue-data.json"), 3333).start()
        System.setProperty(RemoteAppConfig.CONFIG_SERVER_PROPERTY, venue.baseUrl.trimEnd('/'))
        System.setProperty(HomeViewModel.TIME_SERVER_PROPERTY, venue.timeServer)
        val sftp = startSftpServer(File(System.getProperty("start.sftp", "target/start/sftp")).absoluteFile.apply { mkdirs() }.toPath())
        // The server was started on port 0, so its port is known only now; the venue's config then
        // names this server.
        venue.sftpPort = sftp.port
        try {
            val app = RuntimeEnvironment.getApplication()
            // Both come before the launch, so the intro metadata is there and receivers that
            // register while the first screen starts still hear the sticky network broadcast.
            knowDownloadedIntro()
            networkUp()
            screens.add(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no launcher activity in the manifest")))
            out.mkdirs()
            snap("0-start")
            // Steps are split on commas, so typed text cannot hold one; blank entries are skipped.
            System.getProperty("start.steps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
                .forEachIndexed { i, step ->
                    run(screens.last().get(), step)
                    follow()
                    // Characters other than letters, digits and '=' become '_': step 1,
                    // "click:btnKaraoke", is saved as "1-click_btnKaraoke.png".
                    snap("${i + 1}-" + step.replace(Regex("[^A-Za-z0-9=]"), "_"))
                }
            // With the default of 0 the do-while loop still idles one 100 ms round.
            idle(System.getProperty("start.seconds", "0").toLong() * 1000)
        } finally {
            // Stopped in finally, so port 3333 and the SFTP port are freed even when a step fails.
            sftp.stop(true)
            venue.stop()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    /**
     * Screens the last step opened go on top, the one beneath paused and stopped; finished ones
     * leave, and the one beneath is started and resumed again, as on the box.
     */
    private fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: break
            // Home's storage permission request is the system's dialog, which the box's user accepts.
            if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") grantStoragePermissions()
            // Another app's screen (the installer, the system's settings) is the box's, not this one's.
            else if (intent.component == null) println("start: opens another app: $intent")
            else {
                // The screen beneath is paused and stopped before the new one starts, so both are
                // never resumed together.
                screens.last().pause().stop()
                // Counting the services before and after tells which ones this screen's surfaces
                // made, so they end with it.
                val running = runningServices.size
                // Half a second of idling comes before the surfaces, once the new screen's first
                // posted work has run.
                screens.add(launch(intent).also { idle(500); createSurfaces(it.get().window.decorView) })
                servicesOf[screens.last()] = runningServices.size - running
            }
        }
        // The bottom screen is never taken off, even while it is finishing, so a snap always has a
        // top activity.
        while (screens.size > 1 && screens.last().get().isFinishing) {
            // Screens leave newest first, so the newest services are this screen's own.
            screens.removeLast().pause().stop().destroy().also { endServices(servicesOf.remove(it) ?: 0) }
            screens.last().restart().resume()
        }
    }

    private fun view(activity: Activity, name: String): View {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        return activity.window.decorView.findViewById(id) ?: error("no view with id $name on screen")
    }

    private fun run(activity: Activity, step: String) {
        // A step without ':' gets an empty argument, e.g. "back"; "wait" with a non-number throws.
        val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            // A finger's tap: pressed and lifted in the view's middle (the keyboard's keys act on the press).
            "click" -> view(activity, arg).let { v ->
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.width / 2f, v.height / 2f, 0))
            }
            "longclick" -> view(activity, arg).performLongClick()
            "type" -> arg.split('=', limit = 2).let { (name, text) -> (view(activity, name) as EditText).append(text) }
            @Suppress("DEPRECATION")
            "back" -> activity.onBackPressed()
            "wait" -> idle(arg.toLong() * 1000)
            else -> error("unknown step $step")
        }
        // Every step is followed by half a second of idling before follow() looks for new screens.
        idle(500)
    }

    /** Lets the main looper and background work run for the given time. */
    private fun idle(millis: Long) {
        // Each round moves the looper's clock 100 ms and sleeps 100 ms of real time, so timers and
        // background threads both progress.
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        } while (System.currentTimeMillis() < end)
    }

    /** The screen as it now shows: the top activity and, dimmed behind and centred, the dialogs it has open. */
    private fun snap(name: String) {
        val top = screens.last().get()
        val root = top.window.decorView
        // Before layout the root can measure 0, and createBitmap throws on a zero size.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // A dialog's context can wrap its activity; unwrapping stops at the activity, so dialogs
        // of other screens are left out.
        fun Context.activity(): Context = if (this is ContextWrapper && this !is Activity) baseContext.activity() else this
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing && it.context.activity() === top }) {
            val view = dialog.window!!.decorView
            // 153 of 255 dims by 60%, and each further dialog dims what is under it again.
            canvas.drawColor(Color.argb(153, 0, 0, 0))
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // PNG is lossless, so the quality of 100 is ignored.
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
