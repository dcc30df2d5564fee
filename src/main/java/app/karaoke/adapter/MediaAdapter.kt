/*
 * Shows media rows with a type badge, thumbnail, song name and singer name, and tracks one
 * selected row. onCreateViewHolder looks up each child view of the inflated row by hand and wraps
 * them in a binding and a holder. onBindViewHolder fills that holder from items at the given
 * position and sets its click listeners. The adapter and each holder share selectedPosition
 * through the callback given to the holder: the holder reports a newly picked position, and the
 * adapter passes the previous one to onSelect.
 */
package app.karaoke.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import app.util.NetworkUtils
import app.karaoke.server.LocalServerProvider
import icool.room.karaoke.databinding.AdapterIcoolBinding
import app.ui.listeners2.ExitClickListener
import icool.room.karaoke.R
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaType
import icool.room.karaoke.models.formatThumbnail
import icool.room.karaoke.ui.component.icool.ICOOLViewModel
import java.io.File

/**
 * serverProvider and viewModel are only handed on to each holder; onSelect receives the position
 * that was selected before the change.
 */
class MediaAdapter constructor(
    private val serverProvider: LocalServerProvider,
    private val viewModel: ICOOLViewModel,
    private val onSelect: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are read by index on each bind, so callers that change this list in place have to
     * notify the adapter afterwards.
     */
    var items = arrayListOf<Media>()

    /**
     * -1 means no row is selected, and it is the only value that keeps onSelect from being called
     * when a holder reports a pick.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_icool, parent, false)
        // missingId is set just before each lookup, so when a lookup returns null it still names
        // the view that failed, and the exception below reports that view.
        var missingId = R.id.btnFirstOrder
        val btnFirstOrder = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnFirstOrder)
        if (btnFirstOrder != null) {
            missingId = R.id.btnSelect
            val btnSelect = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnSelect)
            if (btnSelect != null) {
                missingId = R.id.cardViewSong
                val cardViewSong = ViewBindings.findChildViewById<CardView>(view, R.id.cardViewSong)
                if (cardViewSong != null) {
                    missingId = R.id.ivNewSong
                    val ivNewSong = ViewBindings.findChildViewById<ImageView>(view, R.id.ivNewSong)
                    if (ivNewSong != null) {
                        missingId = R.id.ivSong
                        val ivSong = ViewBindings.findChildViewById<ImageView>(view, R.id.ivSong)
                        if (ivSong != null) {
                            missingId = R.id.selectedLayout
                            val selectedLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.selectedLayout)
                            if (selectedLayout != null) {
                                missingId = R.id.tvSingerName
                                val tvSingerName = ViewBindings.findChildViewById<TextView>(view, R.id.tvSingerName)
                                if (tvSingerName != null) {
                                    missingId = R.id.tvSongName
                                    val tvSongName = ViewBindings.findChildViewById<TextView>(view, R.id.tvSongName)
                                    if (tvSongName != null) {
                                        // Reached only when all eight child views were found; the
                                        // root is cast to ConstraintLayout, so a layout with
                                        // another root type fails here.
                                        val binding = AdapterIcoolBinding(
                                            view as ConstraintLayout, btnFirstOrder, btnSelect, cardViewSong,
                                            ivNewSong, ivSong, selectedLayout, tvSingerName, tvSongName
                                        )
                                        // Runs when the holder reports a new position p. Example:
                                        // with row 2 selected and p = 5, onSelect(2) is called and
                                        // then selectedPosition becomes 5; with nothing selected
                                        // (-1), only the assignment happens.
                                        return IcoolViewHolder(binding, serverProvider, viewModel) { p ->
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
        // Reached only after a lookup returned null; getResourceName turns the id into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Listeners are set again on every bind because the order button's closure captures this row's
     * media. The selection mark uses INVISIBLE rather than GONE, so the row keeps the same size
     * either way.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = (holder as IcoolViewHolder)
        val media = items[position]
        val isSelected = selectedPosition == position
        (viewHolder.binding.cardViewSong as CardView).setOnClickListener(ExitClickListener(viewHolder, 3))
        (viewHolder.binding.btnFirstOrder as AppCompatButton).setOnClickListener { viewHolder.changeOrder(media) }
        (viewHolder.binding.btnSelect as AppCompatButton).setOnClickListener(HideMediaClickListener(viewHolder, media))
        (viewHolder.binding.selectedLayout as LinearLayout).visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        // Every branch sets the badge, including null for other types, so a recycled row never
        // keeps the badge of the media it showed before.
        when (media.type) {
            MediaType.NEW -> (viewHolder.binding.ivNewSong as ImageView).setImageResource(R.drawable.ic_img_new_song)
            MediaType.HOT -> (viewHolder.binding.ivNewSong as ImageView).setImageResource(R.drawable.ic_hot_song)
            else -> (viewHolder.binding.ivNewSong as ImageView).setImageDrawable(null)
        }
        with(viewHolder.binding.ivSong as ImageView) {
            val url = media.formatThumbnail(viewHolder.localServerProvider)
            // A recycled row's old image goes first; with no network no thumbnail is requested.
            Glide.with(context).clear(this)
            if (NetworkUtils.isNetworkAvailable(context)) {
                // isUrl decides how the string becomes a Uri: a web address is parsed as it is,
                // and anything else is treated as a local file path.
                val request = Glide.with(context)
                    .applyDefaultRequestOptions(viewHolder.imageOptions)
                    .load(if (NetworkUtils.isUrl(url)) Uri.parse(url) else Uri.fromFile(File(url)))
                val provider = viewHolder.localServerProvider
                // Secondary request built from the first entry of provider.servers, used when the
                // primary URL fails to load.
                request.thumbnail(Glide.with(context)
                    .applyDefaultRequestOptions(viewHolder.imageOptions)
                    .load(Uri.parse(media.formatThumbnail(provider, provider.servers.firstOrNull()))))
                // Glide runs the thumbnail request alongside the primary one and shows its image
                // only until the primary result arrives.
                request.into(this)
            }
        }
        (viewHolder.binding.tvSongName as TextView).text = media.songName
        (viewHolder.binding.tvSingerName as TextView).text = media.singerName
    }
}
