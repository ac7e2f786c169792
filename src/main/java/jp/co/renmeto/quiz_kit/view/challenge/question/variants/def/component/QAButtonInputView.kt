/*
 * Builds a fixed grid of ten buttons, five columns by two rows, and places them with equal gaps
 * around every cell. The buttons are created and added once during construction, and the same list
 * is exposed so callers can label and wire them; onLayout only positions them, using a cell size
 * read from resources.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import animation.ButtonAnimationUtils
import jp.co.renmeto.quiz_kit.R

class QAButtonInputView(context: Context?, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    private val iCol = 5
    private val iRow = 2
    /**
     * Declared after iCol and iRow because property initializers run in order; placed above them,
     * both would still be zero and no buttons would be made.
     */
    val buttonViews: List<Button> = setupButtonViews()

    // make and add button views
    private fun setupButtonViews(): List<Button> {
        val list = ArrayList<Button>()
        for (i in 0 until iCol * iRow) {
            val b = Button(context)
            QAU.setButtonStyle(b, R.dimen.qk_qa_icon_textSize)
            addView(b)
            list.add(b)
        }
        return list
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Bounds are only recomputed when this view's size or position changes or a button requests layout.
        if (!changed && buttonViews.none { it.isLayoutRequested }) return
        val w = context.resources.getDimensionPixelSize(R.dimen.qk_qa_icon_width)
        val h = context.resources.getDimensionPixelSize(R.dimen.qk_qa_icon_height)
        // The width left after five cells is split into six equal gaps; e.g. 600 px wide with 100
        // px cells gives (600-500)/6 = 16 px, and integer division drops the remainder.
        val bW = (r - l - iCol * w) / (iCol + 1)
        val bH = (b - t - iRow * h) / (iRow + 1)

        for (j in 0 until iRow) {
            for (i in 0 until iCol) {
                val v = buttonViews[j * iCol + i]
                val x = (i + 1) * bW + i * w
                val y = (j + 1) * bH + j * h
                ButtonAnimationUtils.setViewBounds(v, x, y, w, h)
            }
        }
    }
}
