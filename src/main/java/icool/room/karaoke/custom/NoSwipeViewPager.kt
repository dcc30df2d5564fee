/*
 * ViewPager whose touch handling can be switched off. While disableSwipe is true, which is the
 * default, it neither intercepts nor consumes touches, so pages change only through code such as
 * setCurrentItem.
 */
package icool.room.karaoke.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    // true blocks swiping between pages
    // false lets the pager handle touches normally
    var disableSwipe = true
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture to child views.
        return if (disableSwipe) false else super.onInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (disableSwipe) false else super.onTouchEvent(event)
    }

}
