/*
 * Frame layout that draws a rounded drop shadow into a bitmap and sets it as its own background.
 * init reads the corner radius, shadow radius, offsets and colour from attributes, falling back to
 * resource defaults, and pads the top and bottom so children sit clear of the shadow.
 * onSizeChanged then renders the bitmap for the new size. Returning zero as the suggested minimum
 * size keeps the background bitmap from forcing a minimum size on the layout.
 */
package icool.room.karaoke.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout


import icool.room.karaoke.R

import kotlin.math.abs

class ShadowLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var cornerRadius = 0f
    private var shadowRadius = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f
    private var shadowColor = 0
    /**
     * When false, the shadow is drawn only while there is no background, which in practice means
     * the first non-empty size, and that bitmap is kept through later resizes.
     */
    var invalidateShadowOnSizeChanged = true

    private fun drawShadow(width: Int, height: Int) {
        val cornerRadius = cornerRadius
        val shadowRadius = shadowRadius
        val dx = shadowDx
        val dy = shadowDy
        val shadowColor = shadowColor
        // ARGB_8888 keeps the shadow layer's colour.
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // Inset by the blur radius on every side so the blurred edge stays inside the bitmap.
        val rect = RectF(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        // Each offset shrinks both opposite sides by its absolute value, keeping the shifted
        // shadow in bounds. For example, width 200, radius 10 and dx -5 give left 15 and right
        // 185.
        if (dy > 0) {
            rect.top += dy
            rect.bottom -= dy
        } else if (dy < 0) {
            rect.top += Math.abs(dy)
            rect.bottom -= Math.abs(dy)
        }
        if (dx > 0) {
            rect.left += dx
            rect.right -= dx
        } else if (dx < 0) {
            rect.left += abs(dx)
            rect.right -= abs(dx)
        }
        val shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        // The fill itself is transparent, so only the shadow layer shows in the bitmap.
        shadowPaint.color = Color.TRANSPARENT
        shadowPaint.style = Paint.Style.FILL
        // The shadow layer is skipped in the layout editor preview, which then shows only the
        // transparent shape.
        if (!isInEditMode) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor)
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)
        // Replaces whatever background was set before.
        setBackground(BitmapDrawable(resources, output))
    }

    override fun getSuggestedMinimumHeight(): Int = 0

    override fun getSuggestedMinimumWidth(): Int = 0

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bitmap.createBitmap throws for a zero width or height, so empty sizes are skipped.
        if (w > 0 && h > 0) {
            if (background == null || invalidateShadowOnSizeChanged) {
                drawShadow(w, h)
            }
        }
    }
    init {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.ShadowLayout, 0, 0
        )
        try {
            // Styleable indexes: 0 is the corner radius, 1 is dx, 2 is dy, 3 is the colour and 4
            // is the shadow radius.
            cornerRadius = a.getDimension(
                0,
                resources.getDimension(R.dimen.default_corner_radius)
            )
            shadowRadius = a.getDimension(
                4,
                resources.getDimension(R.dimen.default_shadow_radius)
            )
            shadowDx = a.getDimension(
                1,
                0f
            )
            shadowDy = a.getDimension(
                2,
                0f
            )
            shadowColor = a.getColor(
                3,
                resources.getColor(R.color.default_shadow_color)
            )
        } finally {
            a.recycle()
        }
        // Only vertical padding leaves room for the shadow
        val leftPadding = 0
        // For example, a radius of 8 and dy of -3 give 11 px of padding at both top and bottom;
        // toInt truncates any fraction.
        val topPadding = (shadowRadius + abs(shadowDy)).toInt()
        val rightPadding = 0
        val bottomPadding = (shadowRadius + abs(shadowDy)).toInt()
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }
}
