package app.karaoke.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewFinder
import app.singer.ImageLoaders
import app.karaoke.server.LocalServerProvider
import app.layouts.PlaylistItemBinding
import icool.room.karaoke.R
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.formatThumbnail
import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.ui.component.playlists.PlaylistsViewModel

class PlaylistAdapter constructor(
    private val context: Context,
    private val serverProvider: LocalServerProvider,
    private val viewModel: PlaylistsViewModel,
    private val onSelect: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions given to onBindViewHolder index into this list, so it must match what the adapter
     * reports.
     */
    var items = arrayListOf<PlaylistMedia>()

    /**
     * -1 means nothing is selected.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    /**
     * Inflates the playlist row and binds every required child view, throwing with the missing
     * view's resource name if one is absent.
     */
    override fun f(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_playlist, parent, false)
        // Updated before each lookup so the exception names the first view not found.
        var missingId = R.id.btnDelete
        val btnDelete = ViewFinder.findChildView(view, R.id.btnDelete) as ImageButton?
        if (btnDelete != null) {
            missingId = R.id.btnFirstOrder
            val btnFirstOrder = ViewFinder.findChildView(view, R.id.btnFirstOrder) as AppCompatButton?
            if (btnFirstOrder != null) {
                missingId = R.id.btnPlayNow
                val btnPlayNow = ViewFinder.findChildView(view, R.id.btnPlayNow) as AppCompatButton?
                if (btnPlayNow != null) {
                    missingId = R.id.cardViewSong
                    val cardViewSong = ViewFinder.findChildView(view, R.id.cardViewSong) as CardView?
                    if (cardViewSong != null) {
                        missingId = R.id.ivSong
                        val ivSong = ViewFinder.findChildView(view, R.id.ivSong) as ImageView?
                        if (ivSong != null) {
                            missingId = R.id.playingLayout
                            val playingLayout = ViewFinder.findChildView(view, R.id.playingLayout) as RelativeLayout?
                            if (playingLayout != null) {
                                missingId = R.id.selectedLayout
                                val selectedLayout = ViewFinder.findChildView(view, R.id.selectedLayout) as LinearLayout?
                                if (selectedLayout != null) {
                                    missingId = R.id.tvOrder
                                    val tvOrder = ViewFinder.findChildView(view, R.id.tvOrder) as TextView?
                                    if (tvOrder != null) {
                                        missingId = R.id.tvSingerName
                                        val tvSingerName = ViewFinder.findChildView(view, R.id.tvSingerName) as TextView?
                                        if (tvSingerName != null) {
                                            missingId = R.id.tvSongName
                                            val tvSongName = ViewFinder.findChildView(view, R.id.tvSongName) as TextView?
                                            if (tvSongName != null) {
                                                val binding = PlaylistItemBinding(
                                                    view as ConstraintLayout, btnDelete, btnFirstOrder, btnPlayNow,
                                                    cardViewSong, ivSong, playingLayout, selectedLayout, tvOrder,
                                                    tvSingerName, tvSongName
                                                )
                                                // The old selected position goes to onSelect before
                                                // being replaced, letting the caller redraw that
                                                // row.
                                                return PlaylistViewHolder(binding, serverProvider, viewModel) { p ->
                                                    if (selectedPosition != -1) onSelect.invoke(selectedPosition)
                                                    selectedPosition = p
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as PlaylistViewHolder)
        val media = items[position]
        val isSelected = selectedPosition == position
        // Stored on the holder so its click handlers can reach the bound item.
        viewHolder.media = media
        // The row at position 0 is shown as playing and its delete button is hidden; every other
        // row can be deleted.
        if (viewHolder.f() == 0) (viewHolder.binding.playingLayout as RelativeLayout).visibility = View.VISIBLE else (viewHolder.binding.playingLayout as RelativeLayout).visibility = View.INVISIBLE
        (viewHolder.binding.btnDelete as ImageButton).visibility = if (viewHolder.f() == 0) View.INVISIBLE else View.VISIBLE
        (viewHolder.binding.selectedLayout as LinearLayout).visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        with(viewHolder.binding.ivSong as ImageView) {
            // YouTube items use their own thumbnail field; others are formatted through the local
            // server provider.
            val url = if (media.mediaSource == MediaSource.YOUTUBE) media.thumbnail else media.formatThumbnail(viewHolder.localServerProvider)
            val request = ImageLoaders.with(context)
                .t(viewHolder.imageOptions)
                .n()
            request.L(url)
            val provider = viewHolder.localServerProvider
            val thumbnailRequest = ImageLoaders.with(context)
                .t(viewHolder.imageOptions)
                .n()
            // Secondary thumbnail built from the first entry of provider.hosts, tried when the
            // primary request fails.
            thumbnailRequest.L(media.formatThumbnail(provider, kg.o.j0(provider.hosts)))
            request.I = thumbnailRequest
            request.I(this)
        }
        (viewHolder.binding.tvSongName as TextView).text = media.songName
        (viewHolder.binding.tvSingerName as TextView).text = media.singerName
        (viewHolder.binding.tvOrder as TextView).text =
            if (viewHolder.f() >= 10) viewHolder.f().toString() else "0${viewHolder.f()}"
    }

    /**
     * Called when a row is recycled; releases the pending image load for ivSong so a late result
     * cannot land in a reused view.
     */
    override fun g(holder: RecyclerView.ViewHolder) {
        val viewHolder = (holder as PlaylistViewHolder)
        ImageLoaders.with(context).o(com.bumptech.glide.j_2.b_2(viewHolder.binding.ivSong as ImageView))
    }
}
