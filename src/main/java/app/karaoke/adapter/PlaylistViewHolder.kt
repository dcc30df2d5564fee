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
import app.imaging.ImageRequestOptions
import app.transform.ImageTransformation
import app.cache.ImageDefaults
import app.layouts.PlaylistItemBinding

class PlaylistViewHolder(
    val binding: PlaylistItemBinding,
    val localServerProvider: LocalServerProvider,
    private val viewModel: PlaylistsViewModel,
    private val onSelect: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {

    var media: PlaylistMedia? = null

    /**
     * Shared options for both thumbnail requests of this row, including a placeholder and a 252 by
     * 173 size.
     */
    val imageOptions = ImageRequestOptions().apply {
        r(R.drawable.img_placeholder_song)
        g(ImageDefaults.a)
        i()
        B(ImageTransformation())
        q(252, 173)
    }

    /**
     * Listeners are set once per holder and read the current position at click time, so they stay
     * correct after rows move.
     */
    init {
        (binding.cardViewSong as CardView).setOnClickListener { onSelect.invoke(f()) }
        (binding.btnFirstOrder as AppCompatButton).setOnClickListener {
            // Position 0 is already first, so reordering is only requested for later rows that are
            // still attached.
            if (f() > DEFAULT_ORDER && f() != RecyclerView.NO_POSITION) {
                viewModel.changePlaylistOrder(f())
            }
        }
        (binding.btnPlayNow as AppCompatButton).setOnClickListener {
            // NO_POSITION is skipped so a click during a layout change does not act on an invalid
            // index.
            if (f() != RecyclerView.NO_POSITION) viewModel.updatePlayingPlaylist(f())
        }
        (binding.btnDelete as ImageButton).setOnClickListener {
            if (f() != RecyclerView.NO_POSITION) viewModel.removePlaylist(f())
        }
    }

    companion object {
        private const val DEFAULT_ORDER = 0
    }
}
