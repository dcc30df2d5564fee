/*
 * Holds one singer row's views, the server provider and the selection callback its adapter needs,
 * plus the Glide options used for its picture.
 */
package app.karaoke.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.R
import icool.room.karaoke.models.Media
import app.karaoke.server.LocalServerProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import icool.room.karaoke.databinding.AdapterSingerBinding

class SingerViewHolder(
    val binding: AdapterSingerBinding,
    val localServerProvider: LocalServerProvider,
    @JvmField val onSelectMedia: (Media) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * With no override size, Glide decodes to the view's measured size; the singer placeholder
     * shows until the load completes.
     */
    val imageOptions = RequestOptions().apply {
        placeholder(R.drawable.img_placeholder_singer)
        diskCacheStrategy(DiskCacheStrategy.ALL)
        dontAnimate()
        transform(CenterCrop())
    }
}
