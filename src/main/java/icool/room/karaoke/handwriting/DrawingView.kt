package icool.room.karaoke.handwriting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.handwriting.StrokeManager
import lantatec.Ink

/**
 * The handwriting pad: it draws the finger's strokes, and each finished stroke joins the stroke
 * manager's ink, which goes to its listeners to be recognized.
 */
class DrawingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 8f
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }
    private val path = Path()
    private var strokeManager: StrokeManager? = null

    fun setStrokeManager(manager: StrokeManager) {
        strokeManager = manager
    }

    /** Wipes the pad. */
    fun clear() {
        // Resets only the drawing; strokes already in the recognizer stay.
        path.reset()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no manager the DOWN is not consumed, so the rest of the gesture never arrives.
        val manager = strokeManager ?: return false
        // Each point carries the wall-clock time in milliseconds.
        val point = Ink.Point.create(event.x, event.y, System.currentTimeMillis())
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(event.x, event.y)
                // Each DOWN starts a fresh stroke builder, and MOVE and UP append to it.
                manager.stroke = Ink.Stroke.newBuilder().addPoint(point)
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(event.x, event.y)
                manager.stroke.addPoint(point)
            }
            MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                manager.recognizer.addStroke(manager.stroke.addPoint(point).build())
                // Publishes the whole ink so far, with every finished stroke, not just this one.
                manager.listeners.onNext(manager.recognizer.build())
            }
            else -> return false
        }
        invalidate()
        return true
    }
}
