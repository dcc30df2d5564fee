package app.karaoke.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.i0_2
import app.ui.karaoke.InfoFragment
import app.ui.karaoke.MiddlePageFragment
import app.ui.karaoke.ScoreFragment

class PlayerPagerAdapter(fm: FragmentManager) : i0_2(fm) {

    /**
     * Any position past 1 yields the score page; c() limits positions to 0..2.
     */
    override fun j(position: Int): Fragment {
        return when (position) {
            0 -> InfoFragment()
            1 -> MiddlePageFragment()
            else -> ScoreFragment()
        }
    }

    /**
     * Must match the three cases handled in j.
     */
    override fun c(): Int = 3
}
