/*
 * Runs one of two UI jobs, picked by kind, with the three untyped fields cast to that job's
 * arguments. Kind 4 hands a playlist item and a three-argument callback to
 * PlayerViewModel.scheduleTitle. Any other kind clears the fragment's image-loading pause flag. It
 * then walks the adapter's items and reloads a Glide thumbnail for each one whose view holder is
 * bound and has media, but only while the network is available. ICOOL and LOCAL_SERVER media build
 * their address through formatThumbnail and add a secondary request, while other sources load
 * media.thumbnail directly.
 */
package app.media

import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.karaoke.adapter.YoutubeSongAdapter
import app.karaoke.adapter.YoutubeViewHolder
import app.util.NetworkUtils
import app.youtube.YoutubeFragment
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.formatThumbnail
import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.ui.component.presentation.PlayerViewModel
import java.io.File

// One runnable shared by several posted tasks; kind selects which task runs.
class TaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Any kind outside 0..4 runs the thumbnail reload (kinds 0 to 3 wait in
     * TaskRunnable.cases-pending.txt). Each kind expects fixed argument types, and a mismatch
     * throws ClassCastException.
     */
    override fun run() {
        // The meaning of first, second and third changes with the branch, so whoever posts this
        // must pair the arguments with the kind they pass.
        when (kind) {
            4 -> {
                val viewModel = first as PlayerViewModel
                // The cast allows a null item, which is handed to scheduleTitle unchanged.
                val media = second as PlaylistMedia?
                @Suppress("UNCHECKED_CAST")
                val onComplete = third as (Any?, Any?, Any?) -> Unit
                viewModel.scheduleTitle(media, true, onComplete)
            }
            else -> {
                val fragment = first as YoutubeFragment
                val youtubeAdapter = second as YoutubeSongAdapter
                val recyclerView = third as RecyclerView
                // The flag is cleared before any reload starts, so it already reads false while
                // the loop runs.
                val pending = fragment.viewModel.isImageLoadingPaused
                pending.set(false)
                // Reload the thumbnail of every visible item
                youtubeAdapter.items.forEachIndexed { index, _ ->
                    val holder = recyclerView.findViewHolderForAdapterPosition(index) as YoutubeViewHolder?
                    if (holder != null && holder.media != null) {
                        val imageView = holder.binding.ivSong
                        val context = imageView.context
                        // Without a network the item is left as it is, even when its thumbnail
                        // would resolve to a local file.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            when (holder.media!!.mediaSource) {
                                MediaSource.ICOOL, MediaSource.LOCAL_SERVER -> {
                                    // The result picks the source: a string that isUrl accepts is
                                    // parsed as a URI, and any other string is treated as a file
                                    // path through Uri.fromFile.
                                    val formatThumbnail = holder.media!!.formatThumbnail(holder.localServerProvider)
                                    val requests = Glide.with(imageView.context)
                                    // Glide applies default options from a request manager to the
                                    // loads it starts afterwards, so this call has to come before
                                    // load.
                                    requests.applyDefaultRequestOptions(holder.imageOptions)
                                    val requestBuilder = requests.load(
                                        if (NetworkUtils.isUrl(formatThumbnail)) Uri.parse(formatThumbnail)
                                        else Uri.fromFile(File(formatThumbnail))
                                    )
                                    // A second manager with the same holder options builds the
                                    // secondary request, which Glide can show until the main image
                                    // is ready.
                                    val thumbnailRequests = Glide.with(imageView.context)
                                    thumbnailRequests.applyDefaultRequestOptions(holder.imageOptions)
                                    val media = holder.media!!
                                    // If the server list is empty, firstOrNull gives null, and
                                    // that null is what formatThumbnail receives.
                                    val localServerProvider = holder.localServerProvider
                                    // The secondary request formats the thumbnail with the first
                                    // server of the list. It is parsed as a URI with no file-path
                                    // fallback.
                                    requestBuilder.thumbnail(
                                        thumbnailRequests.load(
                                            Uri.parse(
                                                media.formatThumbnail(
                                                    localServerProvider,
                                                    localServerProvider.servers.firstOrNull()
                                                )
                                            )
                                        )
                                    )
                                    // into starts the load and binds it to the view, and Glide
                                    // replaces any request still pending on that ImageView.
                                    requestBuilder.into(imageView)
                                }
                                else -> {
                                    val requests = Glide.with(imageView.context)
                                    requests.applyDefaultRequestOptions(holder.imageOptions)
                                    val media = holder.media!!
                                    // For other sources there is no secondary request and no file
                                    // fallback; the stored thumbnail string is always parsed as a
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
