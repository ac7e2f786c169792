// Stands in for com.qwerjk.better_text.MagicTextView: a TextView that draws an outline (stroke) behind its text.
package com.qwerjk.better_text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

open class MagicTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextView(context, attrs, defStyle) {
    private var strokeWidth = 0f
    private var strokeColor = 0
    private var frozen = false

    fun setStroke(width: Float, color: Int) {
        strokeWidth = width
        strokeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0) {
            // The outline pass: the same text in the stroke colour, without triggering a redraw.
            frozen = true
            val colors = textColors
            setTextColor(strokeColor)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            super.onDraw(canvas)
            paint.style = Paint.Style.FILL
            setTextColor(colors)
            frozen = false
        }
        super.onDraw(canvas)
    }

    override fun invalidate() {
        if (!frozen) super.invalidate()
    }

    override fun requestLayout() {
        if (!frozen) super.requestLayout()
    }
}
