/*
 * Routes several callbacks through one object. As an RxJava Consumer it uses kind to choose a
 * branch: 7 handles player event errors, 9 shows singer search results, and any other kind shows
 * YouTube results. As a LiveData Observer it reacts to network status on the home activity. Target
 * and value must match the chosen branch, or the casts throw ClassCastException.
 */
package app.ui.callback

import io.reactivex.rxjava3.functions.Consumer
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import app.mobileweb.LogcatManager
import app.mobileweb.RemoteAppConfig
import app.session.RoomState
import app.tracking.TrackingManager
import icool.room.karaoke.R
import icool.room.karaoke.ui.component.home.HomeActivity
import nc.AppVersionTextUpdater
import nc.LogcatStarter
import nc.SongVersionTextUpdater

import logging.ErrorLogger
import app.player.PlayerManagerImpl
import android.view.View
import app.karaoke.adapter.SingerAdapter
import app.karaoke.adapter.YoutubeSongAdapter
import app.singer.SingerFragment
import app.youtube.YoutubeFragment
import events.SingerMediaEvent
import events.YoutubeMediaEvent
import icool.room.karaoke.models.Media

/**
 * Only kinds 7 and 9 are matched explicitly, so any other number, such as 3, falls through to the
 * YouTube branch.
 */
class MultiCallback(val target: Any, val kind: Int) : Consumer<Any>, Observer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            7 -> {
                val manager = target as PlayerManagerImpl
                val error = value as Throwable
                // A failed event leaves the player ready again before logging, so the next event
                // is not held back even if logging throws.
                manager.isReady.set(true)
                ErrorLogger.error(error, "registerPlayerEvent()")
            }
            9 -> {
                val fragment = target as SingerFragment
                val singerState = value as SingerMediaEvent
                val adapter = fragment.binding.singerFoundList.adapter as SingerAdapter
                // The adapter gets its own mutable copy of the list, so later changes to the
                // event's list do not reach it.
                adapter.singers = singerState.mediaList.toMutableList() as ArrayList<Media>
                adapter.notifyDataSetChanged()
                // Results are replaced wholesale, so the list jumps back to the first item instead
                // of keeping the old scroll offset.
                fragment.binding.singerFoundList.scrollToPosition(0)
            }
            else -> {
                val fragment = target as YoutubeFragment
                val youtubeState = value as YoutubeMediaEvent
                // With no results, the switch button takes the list's place; INVISIBLE rather than
                // GONE keeps the list's layout space.
                if (youtubeState.mediaList.isEmpty()) {
                    fragment.binding.btnSwitchICOOL.visibility = View.VISIBLE
                    fragment.binding.rcYoutube.visibility = View.INVISIBLE
                } else {
                    fragment.binding.btnSwitchICOOL.visibility = View.INVISIBLE
                    fragment.binding.rcYoutube.visibility = View.VISIBLE
                }
                val adapter = fragment.binding.rcYoutube.adapter as YoutubeSongAdapter
                // The selection is cleared before the items change, so an old index cannot point
                // at a different song in the new list.
                adapter.selectedPosition = -1
                adapter.items = youtubeState.mediaList.toMutableList() as ArrayList<Media>
                adapter.notifyDataSetChanged()
                fragment.binding.rcYoutube.scrollToPosition(0)
            }
        }
    }

    // Reacts to network status changes on the home screen
    override fun onChanged(value: Any) {
        val activity = target as HomeActivity
        val status = value as Boolean
        ErrorLogger.info("Network status: ${status}")

        activity.binding.networkIndicator.background =
            ResourcesCompat.getDrawable(
                activity.resources,
                if (status) R.drawable.ic_success else R.drawable.ic_fail,
                null
            )

        // When the network is lost, only the log line and the indicator icon change; every fetch,
        // upload and tracking step runs only after a reconnect.
        if (status) {
            activity.viewModel.onNetworkConnected()
            activity.viewModel.checkTime(LogcatStarter(activity))
            // The result callback only logs the outcome, so a failed upload does not stop the
            // steps after it.
            LogcatManager.instance.uploadLogsAsync(
                activity.filesDir.absolutePath,
                RemoteAppConfig.instance.logInfo,
                RoomState.roomInfo
            ) { ErrorLogger.info("Log upload: $it") }
            activity.viewModel.startTracking()
            activity.viewModel.fetchAppVersion(AppVersionTextUpdater(activity))
            activity.viewModel.fetchSongVersion(SongVersionTextUpdater(activity))
            TrackingManager.instance.removeOldLogs()
        }
    }
}
