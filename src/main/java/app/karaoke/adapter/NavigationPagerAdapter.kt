/*
 * Maps each pager position to a new fragment for the NavigationItem entry with that ordinal, so
 * the page order follows the enum's declaration order.
 */
package app.karaoke.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.icool.grid.IcoolFragment
import app.ui.playlists.PlaylistFragment
import app.singer.SingerFragment
import app.youtube.YoutubeFragment
import icool.room.karaoke.models.NavigationItem

class NavigationPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * A position that matches none of the four ordinals gets the same fragment type as the first
     * case.
     */
    override fun getItem(i: Int): Fragment {
        return when (i) {
            NavigationItem.ICOOL.ordinal -> IcoolFragment()
            NavigationItem.Youtube.ordinal -> YoutubeFragment()
            NavigationItem.Singer.ordinal -> SingerFragment()
            NavigationItem.Playlist.ordinal -> PlaylistFragment()
            else -> IcoolFragment()
        }
    }

    /**
     * There is one page per enum entry.
     */
    override fun getCount(): Int = NavigationItem.values().size
}
