package app.karaoke.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ui.karaoke.InfoFragment
import app.ui.karaoke.ScoreFragment
import app.ui.karaoke.SyncDatabaseFragment

class PlayerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Any position past 1 yields the score page; getCount() limits positions to 0..2.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> InfoFragment()
            1 -> SyncDatabaseFragment()
            else -> ScoreFragment()
        }
    }

    /**
     * Must match the three cases handled in getItem.
     */
    override fun getCount(): Int = 3
}
