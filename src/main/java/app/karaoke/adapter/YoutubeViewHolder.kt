package app.karaoke.adapter

import androidx.recyclerview.widget.RecyclerView
import app.core.SongItemBinding
import app.karaoke.server.LocalServerProvider
import icool.room.karaoke.R
import icool.room.karaoke.models.Media
import icool.room.karaoke.ui.component.youtube.YoutubeViewModel

class YoutubeViewHolder(
    val binding: SongItemBinding,
    val localServerProvider: LocalServerProvider,
    val viewModel: YoutubeViewModel,
    val onItemClick: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val DEFAULT_POSITION2 = 0
    }

    /**
     * The item last bound to this holder; replaced on every bind.
     */
    var media: Media? = null

    /**
     * Built once per holder and shared by both the main and the preview image request.
     */
    val imageOptions2 = i3.f_2().apply {
        r(R.drawable.img_placeholder_song)
        g(s2.n_2.a)
        i()
        B(z2.v_2())
    }

}
