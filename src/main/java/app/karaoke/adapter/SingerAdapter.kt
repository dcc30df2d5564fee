package app.karaoke.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewFinder
import app.singer.ImageLoaders
import app.karaoke.server.LocalServerProvider
import app.core.NetworkUtils
import app.core.DeferredDownloadTask
import com.balysv.materialripple.MaterialRippleLayout
import icool.room.karaoke.R
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.formatThumbnail
import java.io.File

class SingerAdapter constructor(
    private val serverProvider: LocalServerProvider,
    private val onSelect: (Media) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions from onBindViewHolder index into this list.
     */
    var singers = arrayListOf<Media>()

    override fun getItemCount(): Int = singers.size

    /**
     * Inflates the singer tile and binds its three required views, throwing with the missing
     * view's name if one is absent.
     */
    override fun f(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_singer, parent, false)
        var missingId = R.id.cardViewSinger
        val cardViewSinger = ViewFinder.findChildView(view, R.id.cardViewSinger) as MaterialRippleLayout?
        if (cardViewSinger != null) {
            missingId = R.id.ivSinger
            val ivSinger = ViewFinder.findChildView(view, R.id.ivSinger) as ImageView?
            if (ivSinger != null) {
                missingId = R.id.tvSingerName
                val tvSingerName = ViewFinder.findChildView(view, R.id.tvSingerName) as TextView?
                if (tvSingerName != null) {
                    val binding = DeferredDownloadTask(view as ConstraintLayout, cardViewSinger, ivSinger, tvSingerName, 1)
                    return SingerViewHolder(binding, serverProvider, onSelect)
                }
            }
        }
        // Only reached when a lookup above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as SingerViewHolder)
        val singer = singers[position]
        (viewHolder.binding.manager as MaterialRippleLayout).setOnClickListener { viewHolder.onSelectMedia.invoke(singer) }

        with(viewHolder.binding.extra as ImageView) {
            val url = singer.formatThumbnail(viewHolder.localServerProvider)
            val request = ImageLoaders.with(context)
                .t(viewHolder.imageOptions)
                .let {
                    // Network URLs are parsed as URIs; anything else is loaded as a local file.
                    if (NetworkUtils.isNetworkUrl(url)) it.u(Uri.parse(url))
                    else it.u(Uri.fromFile(File(url)))
                }
            val provider = viewHolder.localServerProvider
            // Secondary request built from the first entry of provider.hosts, used if the primary
            // load fails.
            request.I = ImageLoaders.with(context)
                .t(viewHolder.imageOptions)
                .u(Uri.parse(singer.formatThumbnail(provider, kg.o.j0(provider.hosts))))
            request.I(this)
        }

        (viewHolder.binding.groupKey as TextView).text = singer.singerName
    }
}
