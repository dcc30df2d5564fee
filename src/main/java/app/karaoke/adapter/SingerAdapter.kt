/*
 * Shows singers as rows with a picture and a name, and reports the singer that was tapped.
 * onCreateViewHolder finds the three child views by hand and builds a SingerViewHolder that
 * receives serverProvider and onSelect. onBindViewHolder fills the holder from singers and
 * attaches a new click listener built from that row's Media each time.
 */
package app.karaoke.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import app.karaoke.server.LocalServerProvider
import app.util.NetworkUtils
import icool.room.karaoke.databinding.AdapterSingerBinding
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
     * Read by index on each bind; callers that change it must notify the adapter.
     */
    var singers = arrayListOf<Media>()

    override fun getItemCount(): Int = singers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_singer, parent, false)
        // missingId tracks the lookup in progress, so the exception below names whichever view was
        // missing first.
        var missingId = R.id.cardViewSinger
        val cardViewSinger = ViewBindings.findChildViewById<MaterialRippleLayout>(view, R.id.cardViewSinger)
        if (cardViewSinger != null) {
            missingId = R.id.ivSinger
            val ivSinger = ViewBindings.findChildViewById<ImageView>(view, R.id.ivSinger)
            if (ivSinger != null) {
                missingId = R.id.tvSingerName
                val tvSingerName = ViewBindings.findChildViewById<TextView>(view, R.id.tvSingerName)
                if (tvSingerName != null) {
                    val binding = AdapterSingerBinding(view as ConstraintLayout, cardViewSinger, ivSinger, tvSingerName)
                    return SingerViewHolder(binding, serverProvider, onSelect)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as SingerViewHolder)
        val singer = singers[position]
        // A fresh listener is created on each bind because a recycled holder must act on the
        // singer now at this position.
        viewHolder.binding.cardViewSinger.setOnClickListener(MediaClickListener(viewHolder, singer))

        with(viewHolder.binding.ivSinger) {
            val url = singer.formatThumbnail(viewHolder.localServerProvider)
            val request = Glide.with(context)
                .applyDefaultRequestOptions(viewHolder.imageOptions)
                .let {
                    // isUrl decides between parsing a web address and treating the string as a
                    // local file path.
                    if (NetworkUtils.isUrl(url)) it.load(Uri.parse(url))
                    else it.load(Uri.fromFile(File(url)))
                }
            val provider = viewHolder.localServerProvider
            // Secondary request built from the first entry of provider.servers, used if the primary
            // load fails.
            request.thumbnail(Glide.with(context)
                .applyDefaultRequestOptions(viewHolder.imageOptions)
                .load(Uri.parse(singer.formatThumbnail(provider, provider.servers.firstOrNull()))))
            // No clear is done before this load; into replaces whatever request the view had. The
            // thumbnail image shows only until the primary image arrives.
            request.into(this)
        }

        // The name is overwritten on every bind, so a recycled row never shows a previous singer.
        viewHolder.binding.tvSingerName.text = singer.singerName
    }
}
