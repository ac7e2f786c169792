/*
 * Draws centred text with a ring around it: a stroked circle in the current text colour, painted
 * before the text itself.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * A text drawn inside a filled circle in the text colour's background, centred in the view.
 */
class InsideCircleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle) {

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    init {
        gravity = Gravity.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        circlePaint.color = currentTextColor
        circlePaint.strokeWidth = textSize / 10f
        // Subtracting the stroke width keeps the ring inside the view. With textSize 40 px the
        // stroke is 4 px, and a 100×80 view gets radius (80 − 4) / 2 = 38, so the outer edge
        // touches the shorter side.
        val radius = (minOf(width, height) - circlePaint.strokeWidth) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, circlePaint)
        super.onDraw(canvas)
    }
}
