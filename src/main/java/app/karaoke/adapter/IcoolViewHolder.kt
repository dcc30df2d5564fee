/*
 * Holds the bound views of one song row, shared Glide image options and a click callback.
 * changeOrder hides the row's options layout, calls the callback with -1, then posts a
 * MediaEngineEvent with the media and true on the event bus.
 */
package app.karaoke.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import events.EventBus
import events.MediaEngineEvent
import icool.room.karaoke.databinding.AdapterIcoolBinding
import icool.room.karaoke.models.Media
import app.karaoke.server.LocalServerProvider
import icool.room.karaoke.R
import icool.room.karaoke.ui.component.icool.ICOOLViewModel

class IcoolViewHolder(
    @JvmField val binding: AdapterIcoolBinding,
    val localServerProvider: LocalServerProvider,
    @JvmField val viewModel: ICOOLViewModel,
    @JvmField val onItemClick: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val DEFAULT_POSITION = 0
    }


    /**
     * Each request shows a placeholder while loading, caches on disk with the ALL strategy, skips
     * the transition animation and center-crops the image.
     */
    val imageOptions = RequestOptions().apply {
        placeholder(R.drawable.img_placeholder_song)
        diskCacheStrategy(DiskCacheStrategy.ALL)
        dontAnimate()
        transform(CenterCrop())
    }

    /** The add-first button: closes the options and puts the song first in the playlist. */
    fun changeOrder(media: Media) {
        binding.selectedLayout.visibility = View.INVISIBLE
        // The callback runs before the event is posted, so its effects are in place when listeners
        // receive the event.
        onItemClick(-1)
        EventBus.post(MediaEngineEvent(media, true))
    }

}
