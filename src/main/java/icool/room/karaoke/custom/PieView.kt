package icool.room.karaoke.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A pie filled to a percentage, with the number in its middle; the database sync shows its
 * progress on it. A negative percentage (a failed sync) leaves it empty.
 */
class PieView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var percentage = 0
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x4C, 0xAF, 0x50) }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val bounds = RectF()

    fun setPercentage(percentage: Int) {
        // Clamped, so -5 shows 0% and 130 shows 100%.
        this.percentage = percentage.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawOval(bounds, track)
        // -90° starts at twelve o'clock; 25% sweeps 90° clockwise.
        canvas.drawArc(bounds, -90f, 360f * percentage / 100, true, fill)
        // The text is a fifth of the height, so a view 200 px tall gives 40 px text.
        text.textSize = height / 5f
        // ascent is negative, so this baseline centres the glyphs vertically.
        canvas.drawText("$percentage%", width / 2f, (height - text.ascent() - text.descent()) / 2f, text)
    }
}
