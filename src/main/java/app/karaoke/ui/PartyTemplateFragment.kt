/*
 * Shows a karaoke party screen on a second display, wrapping that display in a Presentation when
 * one is given. onCreateView fills the layout with a QR code built from each channel event's
 * address, the room code, a surface callback, song-title scheduling and a Flutter template in a
 * child FlutterFragment. It starts a fresh FlutterEngine for each view and stores it, with its
 * method channel, in the shared PermissionMethodHandler.instance. It caches the engine under
 * "PartyTemplateManager" before the fragment that looks it up by that key is built. onViewCreated
 * then asks Dart to show the template, and onDestroy ends the Rx subscriptions and the engine.
 */
package app.karaoke.ui

import android.app.Presentation
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import events.ChannelEvent
import events.EventBus
import events.PlaylistMediaSelectedEvent
import icool.room.karaoke.databinding.PlayerFragmentBinding
import app.input.CallbackHandler
import com.google.zxing.qrcode.QRCodeWriter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.ErrorLogger
import app.mobileweb.MobileWebManager
import app.mobileweb.PermissionMethodHandler
import app.session.RoomState
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import icool.room.karaoke.R
import icool.room.karaoke.ui.component.karaoke.KaraokeViewModel
import icool.room.karaoke.ui.component.presentation.PlayerViewModel
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import io.flutter.plugin.platform.PlatformViewsController
import java.util.EnumMap

class PartyTemplateFragment(
    context: Context,
    display: Display?,
    karaokeViewModel: KaraokeViewModel
) : PresentationFragment() {

    /**
     * Holds both EventBus subscriptions so that onDestroy can end them together, after which no
     * event reaches the binding.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Scoped to this fragment by viewModels(), so song-title scheduling lives only as long as the
     * fragment.
     */
    private val playerViewModel: PlayerViewModel by viewModels()

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PlayerFragmentBinding

    /**
     * Reset to false each time onCreateView builds an engine and set to true by onViewCreated, so
     * each engine gets at most one "displayTemplate" call.
     */
    private var templateShown = false

    var handler: Handler? = null

    init {
        display?.let {
            // With a null display no Presentation is created here, and the inherited presentation
            // keeps its earlier value.
            presentation = Presentation(context, it, presentationTheme)
        }
    }

    /**
     * Returns null for null data or for any failure while encoding, so callers can pass the result
     * straight to an ImageView.
     */
    fun generateQRCode(data: String?): Bitmap? {
        return try {
            ErrorLogger.e("generateQRCode() $data")
            if (data == null) return null

            val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            hints[EncodeHintType.MARGIN] = 1

            // A requested size of 0 x 0 makes the writer return the code at its own size, one cell
            // per module plus the 1-module margin.
            val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 0, 0, hints)
            val width = matrix.width
            val height = matrix.height
            // Row-major fill: with width 25, index 53 gives y = 2 and x = 3.
            val pixels = IntArray(width * height) { i ->
                val y = i / width
                val x = i % width
                if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }

            // The stride equals width because the array has no padding between rows.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                setPixels(pixels, 0, width, 0, 0, width, height)
            }
        } catch (e: Throwable) {
            ErrorLogger.d(e, "generateQRCode()")
            null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PlayerFragmentBinding.inflate(layoutInflater, container, false)

        // The room's QR code: the phones' page address the screen is given.
        karaokeViewModel.message.observe(this, CallbackHandler(this, 0))

        // Moved to the main thread because the subscriber writes to a view.
        val channelFlow = EventBus.createFlow(ChannelEvent::class.java).observeOn(AndroidSchedulers.mainThread())
        val channelConsumer = channelFlow.subscribe(
            { channel: ChannelEvent ->
                val url = "${System.getProperty(CHANNEL_HOST_PROPERTY, "https://room.example")}/channel/${channel.channelId}"
                val bitmap = generateQRCode(url)
                // A null bitmap clears the image.
                binding.ivQRCode.setImageBitmap(bitmap)
            },
            { error: Throwable -> error.printStackTrace() }
        )

        compositeDisposable.add(channelConsumer)

        // The song bar: the chosen song, then, every 20 seconds in turn, the song after it.
        compositeDisposable.add(
            EventBus.createFlow(PlaylistMediaSelectedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe { playerViewModel.scheduleTitle(it.playlistMedia, false, SongStatusCallback(this, it)) }
        )

        // Joined with no separator: cluster "A" and code "12" show as "A12".
        binding.tvConnectedCode.text = "${RoomState.roomInfo.cluster}${RoomState.roomInfo.code}"
        binding.playerView.holder.addCallback(ServerStartCallback(this))

        /**
         * Flutter party template manager.
         */

        val fragmentManager = childFragmentManager
        // Uses the child manager so the Flutter fragment is removed along with this fragment.
        val fragmentTransaction = fragmentManager.beginTransaction()

        val templateManager = PermissionMethodHandler.instance
        val context = requireContext()
        val templateListener = PlayingStateCheck(this)
        templateManager.flutterEngine = FlutterEngine(
            context, null, null, PlatformViewsController(), null, true, false
        )
        // A new engine has not shown the template yet.
        templateShown = false
        templateManager.isPermissionGranted = templateListener
        // The route must be set before the entrypoint runs, since Dart reads it at startup.
        templateManager.flutterEngine?.navigationChannel?.setInitialRoute("/template")
        templateManager.flutterEngine?.dartExecutor?.executeDartEntrypoint(
            DartExecutor.DartEntrypoint.createDefault()
        )

        // A put under the same key replaces the engine that the previous view created.
        FlutterEngineCache.getInstance().put(
            "PartyTemplateManager", templateManager.flutterEngine
        )

        // The channel name has to match the one the Dart side listens on.
        val channel = MethodChannel(
            templateManager.flutterEngine!!.dartExecutor.binaryMessenger,
            "icool.room.party/template",
            StandardMethodCodec.INSTANCE
        )
        templateManager.channel = channel
        // Dart's calls go to templateManager, and the stored channel lets onViewCreated call Dart.
        channel.setMethodCallHandler(templateManager)

        // The fragment renders transparently over this layout and leaves the engine alive for
        // onDestroy to end.
        fragmentTransaction.add(
            R.id.partyTemplateContainer,
            FlutterFragment.withCachedEngine("PartyTemplateManager")
                .destroyEngineWithFragment(false)
                .handleDeeplinking(false)
                .renderMode(RenderMode.surface)
                .transparencyMode(TransparencyMode.transparent)
                .shouldAttachEngineToActivity(true)
                .shouldAutomaticallyHandleOnBackPressed(false)
                .shouldDelayFirstAndroidViewDraw(false)
                .build<FlutterFragment>(), "PartyTemplateManager"
        )
        // commit() is asynchronous, so the Flutter fragment is attached after onCreateView
        // returns.
        fragmentTransaction.commit()

        return binding.root
    }

    override fun onDestroy() {
        // Runs first so that no event arrives while the rest is being torn down.
        compositeDisposable.dispose()

        karaokeViewModel.dispose(requireContext())
        MobileWebManager.instance.dispose()
        // The engine was kept past its fragment (destroyEngineWithFragment(false)), so it ends here.
        PermissionMethodHandler.instance.flutterEngine?.destroy()

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each new view comes with a new engine; this guard keeps "displayTemplate" from being
        // sent more than once to an engine.
        if (templateShown) return
        // Set before the call, so a second onViewCreated on the same engine returns early.
        templateShown = true

        // Ask the Flutter side to show the template, only the first time.
        PermissionMethodHandler.instance.channel
            ?.invokeMethod("displayTemplate", true, null)
    }

    companion object {
        const val INITIAL_STATE = 0

        /** The channel page's server, like the config server a setting (the default is a placeholder). */
        const val CHANNEL_HOST_PROPERTY = "icool.channel.host"
    }
}
