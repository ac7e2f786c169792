/*
 * Base for question description views that paint their own content on the canvas. Drawing is
 * turned on at construction. onDraw skips drawing until a question is set and otherwise calls the
 * subclass's drawContent, and drawImage gives subclasses aspect-fit drawing of the question image.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

abstract class DrawableQuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : QuestionDescriptionView(context, attrs, defStyle) {

    init {
        // Otherwise onDraw may never be called for this ViewGroup.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        // With no question set, nothing is drawn.
        if (question == null) {
            return
        }

        drawContent(canvas)
    }

    /**
     * Draws the question's image, centered, inside the given box. A new bitmap is created on every
     * call.
     */
    protected fun drawImage(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        val q = question ?: return

        val w = right - left
        val h = bottom - top

        val res = QuizDisplayUtils
            .getDrawableResourceId(context, q.imagePath)
        val dstBmp = BitmapManager.createBitmap(context, res)
        val paint = Paint().apply {
            isAntiAlias = true
        }
        val widthRatio = w.toDouble() / dstBmp.getWidth()
        val heightRatio = h.toDouble() / dstBmp.getHeight()
        val srcRect = Rect(0, 0, dstBmp.getWidth(), dstBmp.getHeight())
        // Fit the bitmap inside the target area, keeping its aspect ratio
        val scaledWidth = (dstBmp.getWidth() *
                (if (widthRatio < heightRatio) widthRatio else heightRatio)).toInt()
        val scaledHeight = (dstBmp.getHeight() *
                (if (widthRatio < heightRatio) widthRatio else heightRatio)).toInt()
        // Centers the leftover space. Example: a 200x100 box and a 100x100 bitmap give ratios of
        // 2.0 and 1.0, so the scale is 1.0 and the image is 100x100, drawn at x = left + 50 and y
        // = top.
        val x = left + (w - scaledWidth) / 2
        val y = top + (h - scaledHeight) / 2
        val dstRect = Rect(x, y, x + scaledWidth, y + scaledHeight)
        canvas.drawBitmap(dstBmp, srcRect, dstRect, paint)
    }
}
