package app.media

import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoaders
import app.karaoke.adapter.YoutubeSongAdapter
import app.karaoke.adapter.YoutubeViewHolder
import app.util.NetworkUtils
import app.youtube.YoutubeFragment
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.formatThumbnail
import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.ui.component.presentation.PlayerViewModel
import java.io.File
import java.io.IOException

// One runnable shared by several posted tasks; kind selects which task runs.
class TaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Any kind outside 0..4 runs the thumbnail reload. Each kind expects fixed argument types, and
     * a mismatch throws ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val owner = first as g1.y
                val statement = second as k1.g_2
                val action = owner.a
                statement.b()
                // The statement call runs before the owner's action.
                action.a()
            }
            1 -> {
                val dispatcher = first as l4.h_2.a_2
                val listener = second as l4.h_2
                // A null third argument fails this cast.
                val error = third as Exception
                listener.C(dispatcher.a, dispatcher.b, error)
            }
            2 -> {
                val dispatcher = first as h5.w_2.a_2
                val listener = second as h5.w_2
                val loadData = third as h5.o
                listener.X(dispatcher.a, dispatcher.b, loadData)
            }
            3 -> {
                val handler = first as i5.c_2.c_3
                val ids: h5.q_2 = second as h5.r_2.a_2
                val error = third as IOException
                val outer = handler.`this$0`
                outer.l.g(outer, ids.b, ids.c, error)
            }
            4 -> {
                val viewModel = first as PlayerViewModel
                // Media may be null here, unlike the other non-null casts.
                val media = second as PlaylistMedia?
                @Suppress("UNCHECKED_CAST")
                val onComplete = third as (Any?, Any?, Any?) -> Unit
                viewModel.scheduleTitle(media, true, onComplete)
            }
            else -> {
                val fragment = first as YoutubeFragment
                val youtubeAdapter = second as YoutubeSongAdapter
                val recyclerView = third as RecyclerView
                val pending = fragment.viewModel.pendingThumbnailReload
                // Cleared before the pass, so a reload requested after this point stays pending.
                pending.set(false)
                // Reload the thumbnail of every visible item
                youtubeAdapter.items.forEachIndexed { index, _ ->
                    val holder = recyclerView.G(index) as YoutubeViewHolder?
                    if (holder != null && holder.media != null) {
                        val imageView = holder.binding.image as ImageView
                        val context = imageView.context
                        // When images cannot be loaded, the view keeps whatever it already shows.
                        if (NetworkUtils.canLoadImages(context)) {
                            when (holder.media!!.mediaSource) {
                                MediaSource.ICOOL, MediaSource.LOCAL_SERVER -> {
                                    val formatThumbnail = holder.media!!.formatThumbnail(holder.localServerProvider)
                                    val requests = ImageLoaders.with(imageView.context)
                                    requests.setRequestOptions(holder.imageOptions)
                                    // A thumbnail that is not a URL is treated as a local file
                                    // path.
                                    val requestBuilder = requests.load(
                                        if (NetworkUtils.isUrl(formatThumbnail)) Uri.parse(formatThumbnail)
                                        else Uri.fromFile(File(formatThumbnail))
                                    )
                                    val thumbnailRequests = ImageLoaders.with(imageView.context)
                                    thumbnailRequests.setRequestOptions(holder.imageOptions)
                                    val media = holder.media!!
                                    val localServerProvider = holder.localServerProvider
                                    // The secondary request formats the thumbnail with kg.o.j0 of
                                    // the server list. It is parsed as a URI with no file-path
                                    // fallback.
                                    requestBuilder.thumbnail(
                                        thumbnailRequests.load(
                                            Uri.parse(
                                                media.formatThumbnail(
                                                    localServerProvider,
                                                    kg.o.j0(localServerProvider.servers)
                                                )
                                            )
                                        )
                                    )
                                    requestBuilder.into(imageView)
                                }
                                else -> {
                                    val requests = ImageLoaders.with(imageView.context)
                                    requests.setRequestOptions(holder.imageOptions)
                                    val media = holder.media!!
                                    // Other sources use the stored thumbnail string directly as a
                                    // URI.
                                    requests.load(Uri.parse(media.thumbnail)).into(imageView)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
