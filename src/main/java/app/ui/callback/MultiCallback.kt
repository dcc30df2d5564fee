package app.ui.callback

import android.net.Uri
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import data.AppPreferences
import data.LogUploader

import app.ui.callback.e1
import app.ui.callback.g1_2
import app.ui.callback.h0_2
import app.ui.callback.m0_2
import app.ui.callback.s0_2
import app.ui.callback.t0_2

import home.TimeCheckCallback
import home.TokenCallback
import home.UpdateCallback

import icool.room.karaoke.R
import icool.room.karaoke.custom.SmoothRecyclerView
import icool.room.karaoke.models.Media
import icool.room.karaoke.ui.adapters.SingerAdapter
import icool.room.karaoke.ui.adapters.YoutubeAdapter
import icool.room.karaoke.ui.component.home.HomeActivity

import logging.Logger
import player.PlayerManager
import session.RoomSession
import app.singer.SingerFragment
import state.SingerState
import state.YoutubeState
import app.tracking.TrackingManager
import app.youtube.YoutubeFragment

import java.util.ArrayList

/**
 * One class serves several callback roles. The meaning of target depends on kind and on which
 * method is called, and a mismatched pair throws ClassCastException at the cast.
 */
class MultiCallback(val target: Any, val kind: Int) :
    w5.n_2.a_2<Any>, w5.n_2.b_2<Any>, n4.l_2, l4.k_2, n0.d_2<Any>, rf.c_2<Any>, androidx.lifecycle.v_2<Any>,
    md.c_2.a_2 {

    /**
     * kind 0 expects e1, 1 expects t0_2, and any other value expects h0_2.
     */
    override fun b(listener: Any) {
        when (kind) {
            0 -> {
                val info = target as e1
                (listener as g1_2.b_2).j(info.m)
            }
            1 -> {
                val metadata = target as t0_2
                (listener as g1_2.b_2).f0(metadata)
            }
            else -> {
                val player = target as h0_2
                (listener as g1_2.b_2).f0(player.C)
            }
        }
    }

    override fun f(): Array<n4.h_2> {
        val format = target as m0_2
        val factory = j5.i_2.a
        // Use a real subtitle extractor only when the decoder factory supports the format
        return arrayOf<n4.h_2>(
            if (factory.b(format)) j5.j_2(factory.a(format), format) else h5.f_2.c_2(format)
        )
    }

    /**
     * The uri and map are ignored, and the result always matches f().
     */
    override fun e(uri: Uri, map: Map<*, *>): Array<n4.h_2> = f()

    /**
     * The same target instance is returned for every media item.
     */
    override fun c(mediaItem: s0_2): l4.i_2 = target as l4.i_2

    override fun a(listener: Any, flags: w5.i_2) {
        (listener as g1_2.b_2).x(g1_2.c_2(flags))
    }

    // Reacts to network status changes on the home screen
    override fun d(value: Any) {
        val activity = target as HomeActivity
        val status = value as Boolean
        Logger.info("Network status: ${status}")

        activity.binding.networkIndicator.background =
            ResourcesCompat.getDrawable(
                activity.resources,
                if (status) R.drawable.ic_success else R.drawable.ic_fail,
                null
            )

        // Only a connection triggers the sync work. A disconnect changes just the indicator, and
        // each reconnect repeats the whole sequence.
        if (status) {
            activity.viewModel.onNetworkConnected()
            activity.viewModel.checkTime(TimeCheckCallback(activity))
            LogUploader.instance.execute(
                activity.filesDir.absolutePath,
                AppPreferences.instance.logInfo(),
                RoomSession.roomInfo
            )
            activity.viewModel.startTracking()
            activity.viewModel.updateInfo(UpdateCallback(activity))
            activity.viewModel.subscribeToken(TokenCallback(activity))
            TrackingManager.instance.removeOldLogs()
        }
    }

    /**
     * kind 7 expects a PlayerManager, 9 a SingerFragment, and every other value a YoutubeFragment.
     */
    override fun accept(value: Any) {
        when (kind) {
            7 -> {
                val manager = target as PlayerManager
                val error = value as Throwable
                // The failure flag is set before logging, so it is recorded even if logging
                // throws.
                manager.eventFailed.set(true)
                Logger.error(error, "registerPlayerEvent()")
            }
            9 -> {
                val fragment = target as SingerFragment
                val singerState = value as SingerState
                val adapter = (fragment.binding.c as RecyclerView).adapter as SingerAdapter
                // The adapter receives its own copy of the medias, so later changes to the state's
                // list do not reach it.
                adapter.singers = singerState.medias.toMutableList() as ArrayList<Media>
                adapter.notifyDataSetChanged()
                (fragment.binding.c as RecyclerView).f0(0)
            }
            else -> {
                val fragment = target as YoutubeFragment
                val youtubeState = value as YoutubeState
                // An empty result shows the button in place of the list. INVISIBLE keeps the
                // list's layout space, so the screen does not shift.
                if (youtubeState.medias.isEmpty()) {
                    (fragment.binding.c as AppCompatButton).visibility = View.VISIBLE
                    (fragment.binding.d as SmoothRecyclerView).visibility = View.INVISIBLE
                } else {
                    (fragment.binding.c as AppCompatButton).visibility = View.INVISIBLE
                    (fragment.binding.d as SmoothRecyclerView).visibility = View.VISIBLE
                }
                val adapter = (fragment.binding.d as SmoothRecyclerView).adapter as YoutubeAdapter
                // Clear the selection before swapping items so an index from the old list is not
                // applied to the new one.
                adapter.selectedPosition = -1
                adapter.items = youtubeState.medias.toMutableList() as ArrayList<Media>
                adapter.notifyDataSetChanged()
                (fragment.binding.d as SmoothRecyclerView).f0(0)
            }
        }
    }
}
