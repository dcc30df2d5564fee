/*
 * Holds one playlist row's views and wires its buttons once, at creation, to the playlist view
 * model. Each click reads adapterPosition at click time, so the action targets the row's current
 * place. Clicks are skipped at NO_POSITION, which a row has while it is being removed or rebound.
 * The adapter sets media on each bind and reads imageOptions for every thumbnail load.
 */
package app.karaoke.adapter

import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.R
import icool.room.karaoke.player.models.PlaylistMedia
import icool.room.karaoke.ui.component.playlists.PlaylistsViewModel
import app.karaoke.server.LocalServerProvider
import app.ui.listeners2.ContinueClickListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import icool.room.karaoke.databinding.AdapterPlaylistBinding

class PlaylistViewHolder(
    @JvmField val binding: AdapterPlaylistBinding,
    val localServerProvider: LocalServerProvider,
    private val viewModel: PlaylistsViewModel,
    @JvmField val onSelect: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    var media: PlaylistMedia? = null

    /**
     * override fixes the decoded size at 252 by 173 pixels, whatever the view's size; ALL keeps
     * both the source and the transformed image in the disk cache.
     */
    val imageOptions = RequestOptions().apply {
        placeholder(R.drawable.img_placeholder_song)
        diskCacheStrategy(DiskCacheStrategy.ALL)
        dontAnimate()
        transform(CenterCrop())
        override(252, 173)
    }

    init {
        (binding.cardViewSong as CardView).setOnClickListener(ContinueClickListener(this, 2))
        (binding.btnFirstOrder as AppCompatButton).setOnClickListener {
            // Only rows after position 0 can be moved to the front, since row 0 is already first.
            if (adapterPosition > DEFAULT_ORDER && adapterPosition != RecyclerView.NO_POSITION) {
                viewModel.changePlaylistOrder(adapterPosition)
            }
        }
        (binding.btnPlayNow as AppCompatButton).setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) viewModel.updatePlayingPlaylist(adapterPosition)
        }
        (binding.btnDelete as ImageButton).setOnClickListener {
            if (adapterPosition != RecyclerView.NO_POSITION) viewModel.removePlaylist(adapterPosition)
        }
    }

    companion object {
        private const val DEFAULT_ORDER = 0
    }
}
