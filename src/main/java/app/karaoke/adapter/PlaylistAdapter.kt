/*
 * Shows the playlist as rows with a thumbnail, an order number, the song name and the singer name,
 * and marks the first row as playing. onCreateViewHolder finds each child view by hand, builds the
 * binding and hands it to a holder whose own listeners act on the playlist view model.
 * onBindViewHolder fills a holder from items and stores the row's media on it. selectedPosition is
 * shared with every holder through the callback passed at creation, and onSelect is told the
 * previously selected position. Thumbnail loads are cleared when a row is recycled, not at bind
 * time.
 */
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
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import app.karaoke.server.LocalServerProvider
import icool.room.karaoke.databinding.AdapterPlaylistBinding
import icool.room.karaoke.R
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.formatThumbnail
import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.ui.component.playlists.PlaylistsViewModel

/**
 * context is used only to clear a recycled row's Glide load; serverProvider and viewModel are
 * passed on to each holder.
 */
class PlaylistAdapter constructor(
    private val context: Context,
    private val serverProvider: LocalServerProvider,
    private val viewModel: PlaylistsViewModel,
    private val onSelect: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position on each bind; the entry at index 0 is the row shown as playing.
     */
    var items = arrayListOf<PlaylistMedia>()

    /**
     * -1 means no selection, and it suppresses the onSelect call on the first pick.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_playlist, parent, false)
        // missingId moves to the next id before each lookup, so a null result leaves it naming the
        // view that was not found.
        var missingId = R.id.btnDelete
        val btnDelete = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnDelete)
        if (btnDelete != null) {
            missingId = R.id.btnFirstOrder
            val btnFirstOrder = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnFirstOrder)
            if (btnFirstOrder != null) {
                missingId = R.id.btnPlayNow
                val btnPlayNow = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnPlayNow)
                if (btnPlayNow != null) {
                    missingId = R.id.cardViewSong
                    val cardViewSong = ViewBindings.findChildViewById<CardView>(view, R.id.cardViewSong)
                    if (cardViewSong != null) {
                        missingId = R.id.ivSong
                        val ivSong = ViewBindings.findChildViewById<ImageView>(view, R.id.ivSong)
                        if (ivSong != null) {
                            missingId = R.id.playingLayout
                            val playingLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.playingLayout)
                            if (playingLayout != null) {
                                missingId = R.id.selectedLayout
                                val selectedLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.selectedLayout)
                                if (selectedLayout != null) {
                                    missingId = R.id.tvOrder
                                    val tvOrder = ViewBindings.findChildViewById<TextView>(view, R.id.tvOrder)
                                    if (tvOrder != null) {
                                        missingId = R.id.tvSingerName
                                        val tvSingerName = ViewBindings.findChildViewById<TextView>(view, R.id.tvSingerName)
                                        if (tvSingerName != null) {
                                            missingId = R.id.tvSongName
                                            val tvSongName = ViewBindings.findChildViewById<TextView>(view, R.id.tvSongName)
                                            if (tvSongName != null) {
                                                // Reached once all ten child views exist; a root
                                                // that is not a ConstraintLayout fails the cast
                                                // here.
                                                val binding = AdapterPlaylistBinding(
                                                    view as ConstraintLayout, btnDelete, btnFirstOrder, btnPlayNow,
                                                    cardViewSong, ivSong, playingLayout, selectedLayout, tvOrder,
                                                    tvSingerName, tvSongName
                                                )
                                                // On a new pick p, the old position goes to onSelect
                                                // first. For example, with 4 selected and p = 7,
                                                // onSelect(4) is called and selectedPosition becomes
                                                // 7.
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
        // Reached only when a lookup failed; the message carries that view's resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Binds one row. The order text pads positions below 10 with a zero, so 3 shows 03, 0 shows 00
     * and 12 shows 12.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as PlaylistViewHolder)
        val media = items[position]
        val isSelected = selectedPosition == position
        // Stored so the holder carries the media it currently shows.
        viewHolder.media = media
        // Row 0 is the playing row: it shows the playing mark and hides the delete button, while
        // every other row does the reverse. These checks read the holder's adapterPosition, not
        // the position argument.
        if (viewHolder.adapterPosition == 0) (viewHolder.binding.playingLayout as RelativeLayout).visibility = View.VISIBLE else (viewHolder.binding.playingLayout as RelativeLayout).visibility = View.INVISIBLE
        (viewHolder.binding.btnDelete as ImageButton).visibility = if (viewHolder.adapterPosition == 0) View.INVISIBLE else View.VISIBLE
        (viewHolder.binding.selectedLayout as LinearLayout).visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        with(viewHolder.binding.ivSong as ImageView) {
            // YouTube entries already carry their own thumbnail address; other sources build
            // theirs through the local server provider.
            val url = if (media.mediaSource == MediaSource.YOUTUBE) media.thumbnail else media.formatThumbnail(viewHolder.localServerProvider)
            // The string goes straight to load, so Glide resolves it; no network check is made
            // before loading.
            val request = Glide.with(context)
                .applyDefaultRequestOptions(viewHolder.imageOptions)
                .asDrawable()
                .load(url)
            val provider = viewHolder.localServerProvider
            val thumbnailRequest = Glide.with(context)
                .applyDefaultRequestOptions(viewHolder.imageOptions)
                .asDrawable()
                // Secondary thumbnail built from the first entry of provider.servers, tried when
                // the primary request fails.
                .load(media.formatThumbnail(provider, provider.servers.firstOrNull()))
            // The thumbnail request runs in parallel with the primary one and is shown until the
            // primary image is ready.
            request.thumbnail(thumbnailRequest)
            request.into(this)
        }
        (viewHolder.binding.tvSongName as TextView).text = media.songName
        (viewHolder.binding.tvSingerName as TextView).text = media.singerName
        (viewHolder.binding.tvOrder as TextView).text =
            if (viewHolder.adapterPosition >= 10) viewHolder.adapterPosition.toString() else "0${viewHolder.adapterPosition}"
    }

    /**
     * Clearing here cancels any load still running for the old row and releases its image, since
     * onBindViewHolder does not clear before loading.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewHolder = (holder as PlaylistViewHolder)
        Glide.with(context).clear(viewHolder.binding.ivSong)
    }
}
