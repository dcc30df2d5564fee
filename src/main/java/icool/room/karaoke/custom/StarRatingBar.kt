package icool.room.karaoke.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/** The rating prompt's stars; the guest can pick them only while it is scrollable. */
class StarRatingBar(context: Context, attrs: AttributeSet?) : RatingBar(context, attrs) {
    fun setScrollable(scrollable: Boolean) {
        // An indicator bar ignores touch, so scrollable is its inverse.
        setIsIndicator(!scrollable)
    }
}
