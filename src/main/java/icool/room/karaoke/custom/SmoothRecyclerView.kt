/*
 * RecyclerView that multiplies vertical fling velocity by 2.5 before flinging, so 1000 px/s
 * becomes 2500 px/s, while horizontal velocity is passed through unchanged.
 */
package icool.room.karaoke.custom

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

class SmoothRecyclerView(context: Context, attr: AttributeSet) :
    RecyclerView(context, attr) {
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        var velocityY = velocityY
        velocityY = (velocityY * 2.5).toInt() //increase as fit.
        return super.fling(velocityX, velocityY)
    }
}
