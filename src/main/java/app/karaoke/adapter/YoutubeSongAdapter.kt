/*
 * Binds a list of Media songs to rows inflated from the adapter_youtube layout, showing a name, a
 * type badge, a cloud marker and a thumbnail loaded through Glide. onCreateViewHolder checks that
 * every required child view exists and gives each holder a callback that stores the chosen row in
 * selectedPosition, first reporting the previous choice through onPositionChanged.
 * onBindViewHolder reads items and selectedPosition, so only the chosen row shows its options
 * layout. items is a plain list, and changes to it are not announced to the RecyclerView from
 * here.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.NetworkUtils
import app.ui.listeners2.ContinueClickListener
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import icool.room.karaoke.databinding.AdapterYoutubeBinding
import app.karaoke.server.LocalServerProvider
import icool.room.karaoke.R
import icool.room.karaoke.models.Media
import icool.room.karaoke.models.MediaSource
import icool.room.karaoke.models.MediaType
import icool.room.karaoke.models.formatThumbnail
import icool.room.karaoke.ui.component.youtube.YoutubeViewModel
import java.io.File

class YoutubeSongAdapter  (val localServerProvider: LocalServerProvider, val viewModel: YoutubeViewModel, val onPositionChanged: (position: Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: ArrayList<Media> = ArrayList()

    /**
     * -1 equals RecyclerView.NO_POSITION, meaning no row is selected. Only the holder callback
     * created in onCreateViewHolder changes it.
     */
    var selectedPosition = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mediaViewHolder = holder as YoutubeViewHolder
        val song = items[position]
        // With selectedPosition at -1 no row matches, so every row hides its options.
        val isSelected = selectedPosition == position


        // The card toggles its options; the holder's position is read at click time, as a
        // captured position may be stale after inserts or removals.
        mediaViewHolder.binding.cardViewSong.setOnClickListener(ContinueClickListener(mediaViewHolder, 3))
        // Each button's listener is handed the song bound now, not a position.
        mediaViewHolder.binding.btnFirstOrder.setOnClickListener(PlayNowClickListener(mediaViewHolder, song))
        mediaViewHolder.binding.btnSelect.setOnClickListener(PlayNextClickListener(mediaViewHolder, song))

        val isSelectShow = if (!isSelected) View.INVISIBLE else View.VISIBLE
        mediaViewHolder.binding.selectedLayout.visibility = isSelectShow

        // INVISIBLE keeps the marker's space in the layout, so rows line up whatever their source.
        val icool = if (song.mediaSource != MediaSource.YOUTUBE_CLOUD) View.INVISIBLE else View.VISIBLE
        mediaViewHolder.binding.ivYoutubeCloud.visibility = icool
        // Any type other than NEW or HOT clears the drawable, since a recycled row may still hold
        // the previous song's badge.
        when(song.type){
            MediaType.NEW -> {
                mediaViewHolder.binding.ivNewSong.setImageResource(R.drawable.ic_img_new_song)
            }
            MediaType.HOT -> {
                mediaViewHolder.binding.ivNewSong.setImageResource(R.drawable.ic_hot_song)
            }
            else -> {
                mediaViewHolder.binding.ivNewSong.setImageDrawable(null)
            }
        }
        // The holder keeps the song it currently shows.
        mediaViewHolder.media = song
        // The previous song's image goes first; while loading is paused no request is made, so
        // the image view stays empty.
        Glide.with(mediaViewHolder.binding.ivSong.context).clear(mediaViewHolder.binding.ivSong)
        if (!mediaViewHolder.viewModel.isImageLoadingPaused.get()) {
            val imageView = mediaViewHolder.binding.ivSong
            // With no connection no image is loaded.
            if (NetworkUtils.isNetworkAvailable(imageView.context))
                // These three sources build their image address through formatThumbnail with the
                // server provider. Every other source loads song.thumbnail directly.
                when (song.mediaSource) {
                    MediaSource.ICOOL,
                    MediaSource.LOCAL_SERVER,
                    MediaSource.YOUTUBE_CLOUD -> {
                        // The main image is formatted without a server. The preview is formatted
                        // with the first listed server, or with null when the list is empty.
                        val firstImage = song.formatThumbnail(mediaViewHolder.localServerProvider)
                        val last = Uri.parse(song.formatThumbnail(mediaViewHolder.localServerProvider, mediaViewHolder.localServerProvider.servers.firstOrNull()))
                        val loader = Glide.with(imageView.context)
                        loader.applyDefaultRequestOptions(
                            mediaViewHolder.imageOptions
                        )
                        // A value that is not a URL is treated as a local file path and turned
                        // into a file URI.
                        val request = loader.load(
                            if (NetworkUtils.isUrl(firstImage)) Uri.parse(firstImage) else Uri.fromFile(File(firstImage))
                        )
                        val thumbnailLoader = Glide.with(imageView.context)
                        thumbnailLoader.applyDefaultRequestOptions(
                            mediaViewHolder.imageOptions
                        )
                        // smaller preview shown while the main image loads
                        request.thumbnail(thumbnailLoader.load(
                            last
                        ))
                        // Starting the request shows the preview first and then swaps in the main
                        // image once it loads.
                        request.into(imageView)
                    }
                    else -> {
                        // The thumbnail string is parsed as-is, with no local-file fallback.
                        val loader = Glide.with(imageView.context)
                        loader.applyDefaultRequestOptions(
                            mediaViewHolder.imageOptions
                        )
                        loader.load(Uri.parse(song.thumbnail))
                            .into(imageView)
                    }
                }
        }
        // YOUTUBE songs show only their name. Other sources get a prefixed form; for example, song
        // "Hello" by "Adele" shows as "KARAOKE || Hello - Adele".
        mediaViewHolder.binding.tvSongName.text =
            if (song.mediaSource == MediaSource.YOUTUBE) {
                song.songName
            } else {
                "KARAOKE || ${song.songName} - ${song.singerName}"
            }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated without attaching it to the parent, as the RecyclerView attaches it
        // later.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_youtube, parent, false)
        // id of the first required child that is looked up; reported if it is missing
        var missingId = R.id.btnFirstOrder
        // Each successful lookup moves missingId on to the next id before searching for it. If
        // btnSelect is absent, the chain stops with missingId equal to R.id.btnSelect.
        val btnFirstOrder = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnFirstOrder)
        if (btnFirstOrder != null) {
            missingId = R.id.btnSelect
            val btnSelect = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btnSelect)
            if (btnSelect != null) {
                missingId = R.id.cardViewSong
                val cardViewSong = ViewBindings.findChildViewById<CardView>(view, R.id.cardViewSong)
                if (cardViewSong != null) {
                    missingId = R.id.ivNewSong
                    val ivNewSong = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivNewSong)
                    if (ivNewSong != null) {
                        missingId = R.id.ivSong
                        val ivSong = ViewBindings.findChildViewById<ImageView>(view, R.id.ivSong)
                        if (ivSong != null) {
                            missingId = R.id.ivYoutubeCloud
                            val ivYoutubeCloud = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ivYoutubeCloud)
                            if (ivYoutubeCloud != null) {
                                missingId = R.id.selectedLayout
                                val selectedLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.selectedLayout)
                                if (selectedLayout != null) {
                                    missingId = R.id.tvSongName
                                    val tvSongName = ViewBindings.findChildViewById<TextView>(view, R.id.tvSongName)
                                    if (tvSongName != null) {
                                        // The cast requires the layout's root to be a
                                        // ConstraintLayout, and it throws otherwise.
                                        val binding = AdapterYoutubeBinding(
                                            view as ConstraintLayout, btnFirstOrder, btnSelect, cardViewSong, ivNewSong,
                                            ivSong, ivYoutubeCloud, selectedLayout, tvSongName
                                        )
                                        // This lambda becomes the holder's onItemClick. With row 2
                                        // selected and row 5 passed in, onPositionChanged(2) runs
                                        // and then selectedPosition becomes 5. Only the old row is
                                        // reported here, not the new one.
                                        return YoutubeViewHolder(binding, localServerProvider, viewModel) {
                                            if (selectedPosition != RecyclerView.NO_POSITION) {
                                                onPositionChanged(selectedPosition)
                                            }
                                            selectedPosition = it
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception names the first required view that was missing from the inflated layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The count always follows items, so it changes as soon as items changes.
     */
    override fun getItemCount(): Int = items.size

}
