/*
 * Pauses image loading while the user drags the YouTube grid and, once scrolling stops, schedules
 * a TaskRunnable 300 ms later on the recycler view's handler.
 */
package app.youtube

import app.karaoke.adapter.YoutubeSongAdapter
import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.custom.SmoothRecyclerView
import app.media.TaskRunnable

class ScrollStateListener(
    private val smoothRecyclerView: SmoothRecyclerView,
    private val fragment: YoutubeFragment,
    private val adapter: YoutubeSongAdapter
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                smoothRecyclerView.handler.removeCallbacksAndMessages(null)
                fragment.viewModel.isImageLoadingPaused.set(true)
            }

            RecyclerView.SCROLL_STATE_IDLE -> {
                // Clearing the handler first keeps at most one task pending, so a second idle
                // state within 300 ms restarts the delay instead of queueing another run.
                smoothRecyclerView.handler.removeCallbacksAndMessages(null)
                smoothRecyclerView.handler.postDelayed(
                    TaskRunnable(fragment, adapter, recyclerView, 5),
                    300
                )
            }
        }
    }
}
