/*
 * Holds the bound views of one song row, the media currently shown in it, the Glide request
 * options and the selection callback supplied by YoutubeSongAdapter.
 */
package app.karaoke.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import icool.room.karaoke.databinding.AdapterYoutubeBinding
import app.karaoke.server.LocalServerProvider
import icool.room.karaoke.R
import icool.room.karaoke.models.Media
import icool.room.karaoke.ui.component.youtube.YoutubeViewModel

class YoutubeViewHolder(
    @JvmField val binding: AdapterYoutubeBinding,
    val localServerProvider: LocalServerProvider,
    @JvmField val viewModel: YoutubeViewModel,
    @JvmField val onItemClick: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val DEFAULT_POSITION2 = 0
    }

    /**
     * Null until the adapter's first bind, which then replaces it on every bind.
     */
    var media: Media? = null

    /**
     * YoutubeSongAdapter applies these to both the main and the preview request: a placeholder
     * while loading, ALL disk caching, no transition animation and center-cropping.
     */
    val imageOptions = RequestOptions().apply {
        placeholder(R.drawable.img_placeholder_song)
        diskCacheStrategy(DiskCacheStrategy.ALL)
        dontAnimate()
        transform(CenterCrop())
    }

}
