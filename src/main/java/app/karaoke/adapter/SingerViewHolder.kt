package app.karaoke.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import icool.room.karaoke.R
import icool.room.karaoke.models.Media
import app.karaoke.server.LocalServerProvider
import app.imaging.ImageRequestOptions
import app.transform.ImageTransformation
import app.cache.ImageDefaults
import app.core.DeferredDownloadTask

class SingerViewHolder(
    val binding: DeferredDownloadTask,
    val localServerProvider: LocalServerProvider,
    val onSelectMedia: (Media) -> Unit
) : RecyclerView.ViewHolder(binding.container as ConstraintLayout) {

    /**
     * Shared by the primary and secondary requests, with a singer placeholder shown until an image
     * loads.
     */
    val imageOptions = ImageRequestOptions().apply {
        r(R.drawable.img_placeholder_singer)
        g(ImageDefaults.a)
        i()
        B(ImageTransformation())
    }
}
