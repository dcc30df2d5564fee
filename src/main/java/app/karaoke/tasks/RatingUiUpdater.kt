/*
 * Fills in and shows the rating panel of the karaoke screen from a tracked rate and a question,
 * but only when the screen's setting is in normal mode; in any other mode the call changes
 * nothing.
 */
package app.karaoke.tasks

import android.view.View
import icool.room.karaoke.di.tracking.TrackingRate
import icool.room.karaoke.models.KaraokeMode
import icool.room.karaoke.models.QuestionRate
import icool.room.karaoke.ui.component.karaoke.KaraokeActivity

class RatingUiUpdater(private val activity: KaraokeActivity) :
    Function2<TrackingRate, QuestionRate, Unit> {
    override fun invoke(rate: TrackingRate, rate1: QuestionRate) {
        if (activity.setting.mode == KaraokeMode.NORMAL) {
            activity.binding.layoutRating.visibility = View.VISIBLE
            activity.binding.tvSongName.text = "Bài hát: " + rate.songName
            activity.binding.tvSongName.isSelected = true
            activity.binding.tvQuestion.text = rate1.content
            activity.binding.ratingBar.apply {
                isClickable = true
                setScrollable(true)
                // Each new question starts with an empty rating, and its star count comes from the
                // question.
                setRating(0f)
                numStars = rate1.stars
            }
        }
    }
}
