package app.karaoke.adapter

import androidx.recyclerview.widget.RecyclerView
import app.core.SongItemBinding
import app.karaoke.server.LocalServerProvider
import icool.room.karaoke.R
import icool.room.karaoke.ui.component.icool.ICOOLViewModel

/**
 * Holds one row's bound views; the click callback gets the adapter position rather than a bound
 * item.
 */
class IcoolViewHolder(
    val binding: SongItemBinding,
    val localServerProvider: LocalServerProvider,
    val viewModel: ICOOLViewModel,
    val onItemClick: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val DEFAULT_POSITION = 0
    }


    /**
     * One options object per holder, built once and reused for every image load this holder makes.
     */
    val imageOptions = i3.f_2().apply {
        r(R.drawable.img_placeholder_song)
        g(s2.n_2.a)
        i()
        B(z2.v_2())
    }

}
