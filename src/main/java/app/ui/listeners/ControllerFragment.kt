/*
 * Playback control panel: onCreateView inflates controller_fragment, checks that each required
 * child view exists with the expected class, binds the layout and attaches click, long-click and
 * slider listeners. initViews subscribes to PlaybackEvent objects from EventBus, handled on the
 * main thread by CallbackHandler, and keeps the Disposable in subscription. onDestroyView disposes
 * that subscription before the view is torn down. Whether the slider posts SeekEvents depends on
 * an isEnableSeekBar flag from RemoteAppConfig, read once per view creation.
 */
package app.ui.listeners

import app.karaoke.adapter.SwitchClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.google.android.material.slider.Slider
import app.mobileweb.RemoteAppConfig
import icool.room.karaoke.databinding.ControllerFragmentBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import androidx.viewbinding.ViewBindings
import events.EventBus
import events.PlaybackEvent
import icool.room.karaoke.R
import icool.room.karaoke.custom.OutlineTextView
import icool.room.karaoke.custom.ShadowLayout
import app.input.CallbackHandler
import logging.ErrorLogger

class ControllerFragment : HiltFragment() {

    /**
     * Assigned in onCreateView only after every required child has been found, so reading it
     * before that returns throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ControllerFragmentBinding
    /**
     * Null until initViews subscribes; onDestroyView releases it.
     */
    var subscription: Disposable? = null

    /**
     * Subscribes this fragment to PlaybackEvent delivery; the resulting Disposable is what ties
     * the handler's lifetime to onDestroyView.
     */
    override fun initViews() {
        // Only PlaybackEvent instances reach the observer built below; errors are logged.
        val flow = EventBus.createFlow(PlaybackEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
        // CallbackHandler receives each event along with this fragment and 4; the lambda is the
        // error consumer, and under RxJava's contract an error ends the stream, so no later events
        // arrive on this subscription.
        val observer = flow.subscribe(CallbackHandler(this, 4)) { ErrorLogger.log(it, "controller") }
        // Kept so onDestroyView can release the observer.
        subscription = observer
    }

    /**
     * Checks the required children in a fixed order: btnChangeAudioTrack, btnNextSong,
     * btnPlaySong, btnReplaySong, btnService, btnVolumeDown, btnVolumeUp, layoutBtnVolumeUp,
     * seekBarMedia, tvChangeVocal, tvPlayPause, tvSingerNameMedia, tvSongNameMedia,
     * tvSongRunningMedia, tvVolume. The first one missing throws a NullPointerException naming its
     * resource, and nothing is then bound or wired.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses the fragment's layoutInflater property; false keeps the view unattached, because
        // the fragment framework adds the returned view to container itself.
        val view = layoutInflater.inflate(R.layout.controller_fragment, container, false)
        // findChildViewById searches the inflated tree for the id and returns null when no
        // descendant has it, which sends control to the matching throw at the end of this method.
        val view2 = ViewBindings.findChildViewById<View>(view, R.id.btnChangeAudioTrack)
        if (view2 != null) {
            // Each cast in this chain throws ClassCastException if the layout gives the id a
            // different view class.
            val imageButton = view2 as ImageButton
            val view3 = ViewBindings.findChildViewById<View>(view, R.id.btnNextSong)
            if (view3 != null) {
                val imageButton2 = view3 as ImageButton
                val view4 = ViewBindings.findChildViewById<View>(view, R.id.btnPlaySong)
                if (view4 != null) {
                    val imageButton3 = view4 as ImageButton
                    val view5 = ViewBindings.findChildViewById<View>(view, R.id.btnReplaySong)
                    if (view5 != null) {
                        val imageButton4 = view5 as ImageButton
                        val view6 = ViewBindings.findChildViewById<View>(view, R.id.btnService)
                        if (view6 != null) {
                            val imageButton5 = view6 as ImageButton
                            val view7 = ViewBindings.findChildViewById<View>(view, R.id.btnVolumeDown)
                            if (view7 != null) {
                                val appCompatButton = view7 as AppCompatButton
                                val view8 = ViewBindings.findChildViewById<View>(view, R.id.btnVolumeUp)
                                if (view8 != null) {
                                    val appCompatButton2 = view8 as AppCompatButton
                                    val view9 = ViewBindings.findChildViewById<View>(view, R.id.layoutBtnVolumeUp)
                                    if (view9 != null) {
                                        val shadowLayout = view9 as ShadowLayout
                                        val view10 = ViewBindings.findChildViewById<View>(view, R.id.seekBarMedia)
                                        if (view10 != null) {
                                            // seekBarMedia must be a Material Slider, because the
                                            // SeekBarChangeListener added below is an
                                            // OnSliderTouchListener.
                                            val slider = view10 as Slider
                                            val view11 = ViewBindings.findChildViewById<View>(view, R.id.tvChangeVocal)
                                            if (view11 != null) {
                                                val textView = view11 as TextView
                                                val view12 = ViewBindings.findChildViewById<View>(view, R.id.tvPlayPause)
                                                if (view12 != null) {
                                                    val textView2 = view12 as TextView
                                                    val view13 =
                                                        ViewBindings.findChildViewById<View>(view, R.id.tvSingerNameMedia)
                                                    if (view13 != null) {
                                                        val textView3 = view13 as TextView
                                                        val view14 =
                                                            ViewBindings.findChildViewById<View>(view, R.id.tvSongNameMedia)
                                                        if (view14 != null) {
                                                            val textView4 = view14 as TextView
                                                            val view15 =
                                                                ViewBindings.findChildViewById<View>(view, R.id.tvSongRunningMedia)
                                                            if (view15 != null) {
                                                                val textView5 = view15 as TextView
                                                                val view16 =
                                                                    ViewBindings.findChildViewById<View>(view, R.id.tvVolume)
                                                                if (view16 != null) {
                                                                    // tvVolume is the last lookup, so reaching the bind
                                                                    // below means all fifteen children were found with
                                                                    // the expected classes.
                                                                    val outlineTextView = view16 as OutlineTextView
                                                                    // The inflated root itself must be a RelativeLayout;
                                                                    // any other root class makes this cast throw
                                                                    // ClassCastException before binding is assigned.
                                                                    binding = ControllerFragmentBinding.bind(view as RelativeLayout)
                                                                    // The flag is read here on each view creation, so a
                                                                    // change to the remote value affects the next
                                                                    // onCreateView, not a view already shown.
                                                                    val config = RemoteAppConfig.instance
                                                                    // The remote map wins when it holds the key: a
                                                                    // holder value of {isEnableSeekBar=false} gives
                                                                    // false whatever the default says. A null holder
                                                                    // value or a missing key falls back to
                                                                    // defaultConfig, whose entry must be a non-null
                                                                    // Boolean or the cast throws; a non-map holder value
                                                                    // or a non-Boolean entry also throws.
                                                                    val isEnableSeekBar =
                                                                        (config.getConfigHolder().value as Map<*, *>?)
                                                                            ?.get("isEnableSeekBar") as Boolean?
                                                                            ?: config.defaultConfig["isEnableSeekBar"] as Boolean
                                                                    // Without this listener the slider still moves but
                                                                    // posts no SeekEvent.
                                                                    if (isEnableSeekBar) {
                                                                        // A new SeekBarChangeListener is created for each
                                                                        // view and posts its SeekEvent only when a drag
                                                                        // ends.
                                                                        binding.seekBarMedia
                                                                            .addOnSliderTouchListener(SeekBarChangeListener())
                                                                    }
                                                                    // Handlers built with this hold a reference to the
                                                                    // fragment, unlike the shared instance listeners
                                                                    // used for the next, replay and volume buttons.
                                                                    binding.btnPlaySong
                                                                        .setOnClickListener(SwitchClickListener(this, 1))
                                                                    binding.btnChangeAudioTrack
                                                                        .setOnClickListener(ClickHandler(this, 0))
                                                                    // These four buttons share the companion instance
                                                                    // objects, so no fragment or per-view state is
                                                                    // passed to them.
                                                                    binding.btnNextSong
                                                                        .setOnClickListener(NextSongClickListener.instance)
                                                                    binding.btnReplaySong
                                                                        .setOnClickListener(ReplayClickListener.instance)
                                                                    binding.btnVolumeDown
                                                                        .setOnClickListener(VolumeDownClickListener.instance)
                                                                    binding.btnVolumeUp
                                                                        .setOnClickListener(VolumeUpClickListener.instance)
                                                                    // btnService and btnChangeAudioTrack both use
                                                                    // ClickHandler, told apart only by the integer
                                                                    // argument, 1 here versus 0 above.
                                                                    binding.btnService
                                                                        .setOnClickListener(ClickHandler(this, 1))
                                                                    // btnService also takes a long-click handler; by the
                                                                    // View.OnLongClickListener contract, a long press
                                                                    // also fires the click only if LongClickHandler
                                                                    // returns false.
                                                                    binding.btnService
                                                                        .setOnLongClickListener(LongClickHandler(this, 0))
                                                                    // Returns the bound root, the same view inflated
                                                                    // above, so the fragment shows exactly the tree
                                                                    // whose children were checked.
                                                                    return binding.root
                                                                }
                                                                // Reached only when the fourteen earlier lookups
                                                                // succeeded and tvVolume alone is missing;
                                                                // getResourceName turns the id into its
                                                                // package:type/name form for the message.
                                                                throw NullPointerException(
                                                                    "Missing required view with ID: " + view.resources.getResourceName(
                                                                        icool.room.karaoke.R.id.tvVolume
                                                                    )
                                                                )
                                                            }
                                                            throw NullPointerException(
                                                                "Missing required view with ID: " + view.resources.getResourceName(
                                                                    icool.room.karaoke.R.id.tvSongRunningMedia
                                                                )
                                                            )
                                                        }
                                                        throw NullPointerException(
                                                            "Missing required view with ID: " + view.resources.getResourceName(
                                                                icool.room.karaoke.R.id.tvSongNameMedia
                                                            )
                                                        )
                                                    }
                                                    throw NullPointerException(
                                                        "Missing required view with ID: " + view.resources.getResourceName(
                                                            icool.room.karaoke.R.id.tvSingerNameMedia
                                                        )
                                                    )
                                                }
                                                throw NullPointerException(
                                                    "Missing required view with ID: " + view.resources.getResourceName(
                                                        icool.room.karaoke.R.id.tvPlayPause
                                                    )
                                                )
                                            }
                                            throw NullPointerException(
                                                "Missing required view with ID: " + view.resources.getResourceName(
                                                    icool.room.karaoke.R.id.tvChangeVocal
                                                )
                                            )
                                        }
                                        throw NullPointerException(
                                            "Missing required view with ID: " + view.resources.getResourceName(
                                                icool.room.karaoke.R.id.seekBarMedia
                                            )
                                        )
                                    }
                                    throw NullPointerException(
                                        "Missing required view with ID: " + view.resources.getResourceName(
                                            icool.room.karaoke.R.id.layoutBtnVolumeUp
                                        )
                                    )
                                }
                                throw NullPointerException(
                                    "Missing required view with ID: " + view.resources.getResourceName(
                                        icool.room.karaoke.R.id.btnVolumeUp
                                    )
                                )
                            }
                            throw NullPointerException(
                                "Missing required view with ID: " + view.resources.getResourceName(
                                    icool.room.karaoke.R.id.btnVolumeDown
                                )
                            )
                        }
                        throw NullPointerException(
                            "Missing required view with ID: " + view.resources.getResourceName(
                                icool.room.karaoke.R.id.btnService
                            )
                        )
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(
                            icool.room.karaoke.R.id.btnReplaySong
                        )
                    )
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(
                        icool.room.karaoke.R.id.btnPlaySong
                    )
                )
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(
                    icool.room.karaoke.R.id.btnNextSong
                )
            )
        }
        // Reached before any other throw, since btnChangeAudioTrack is checked first; a layout
        // missing several ids reports only this earliest one.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(
                icool.room.karaoke.R.id.btnChangeAudioTrack
            )
        )
    }

    /**
     * Disposes before calling super, so no later PlaybackEvent reaches CallbackHandler once the
     * view is gone.
     */
    override fun onDestroyView() {
        // The safe call skips disposal when initViews never subscribed.
        subscription?.dispose()
        super.onDestroyView()
    }
}
