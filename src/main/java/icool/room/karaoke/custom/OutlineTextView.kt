/*
 * Text view that draws outlined text by painting the same text twice. When the stroke width is
 * positive, onDraw first fills the text in its colour and then strokes it in strokeColor,
 * restoring the text colour afterwards. drawingStroke is set for the length of that pass, so
 * invalidate drops the redraw requests caused by the two setTextColor calls.
 */
package icool.room.karaoke.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import icool.room.karaoke.R

class OutlineTextView : AppCompatTextView {
    private var strokeWidth = 0f
    var strokeColor = 0
    var drawingStroke = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.OutlineTextView
            )
            // Attribute index 0 is the outline colour, falling back to the text colour; index 1 is
            // the width in dp, defaulting to 0.
            strokeColor = a.getColor(0, currentTextColor)
            strokeWidth = a.getFloat(1, 0f)
            a.recycle()
        } else {
            strokeColor = currentTextColor
            strokeWidth = 0f
        }
        // Converts the dp value read above into whole pixels; a width of 0 turns the outline off.
        setStrokeWidth(strokeWidth)
    }

    // Colour changes during the stroke pass must not trigger another redraw
    override fun invalidate() {
        if (drawingStroke) return
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0) {
            drawingStroke = true
            paint.style = Paint.Style.FILL
            super.onDraw(canvas)
            // Saved so the fill colour can be put back once the stroke pass is done.
            val textColor = currentTextColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            setTextColor(strokeColor)
            super.onDraw(canvas)
            setTextColor(textColor)
            drawingStroke = false
        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * Only stores the pixel width; the view is not redrawn until something else invalidates it.
     */
    fun setStrokeWidth(dp: Float) {
        // Rounds to the nearest pixel, e.g. 2.2 dp at scale 3.0 gives 7, and 0 dp stays 0.
        strokeWidth = (dp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
    }
}
