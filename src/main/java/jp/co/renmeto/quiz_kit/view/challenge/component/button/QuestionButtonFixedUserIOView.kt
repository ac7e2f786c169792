/*
 * Places bitmap answer buttons in two fixed grids: output buttons in the top half of the view and
 * input buttons in the bottom half, with a strip of mIndexHeight pixels between them. The setup
 * methods add one child view per button to this view. onLayout then gives the input and output
 * button at the same index the same column and row in their grids. Finally it lays out the
 * optional answer-length bars.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View

import java.util.ArrayList

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import compat.ColorResolver

/**
 * 縦横の数が決まっているボタンを持つ問題のユーザインプットボタンです。
 */
class QuestionButtonFixedUserIOView : AbstractButtonUserIOView {
    /**
     * Gap in pixels between the two halves, subtracted before the remaining height is split.
     */
    private val mIndexHeight: Int
    private var mHasAnswerLengthBarViews: Boolean

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        // Set to true here, while the flexible variant sets it to false.
        isAnswerToMaru = true
        val resources = context.resources
        mIndexHeight = resources.getDimensionPixelSize(R.dimen.qk_challenge_question_index_center_layout_height)
        mHasAnswerLengthBarViews = resources.getBoolean(R.bool.qk_challenge_button_question_has_answer_length_bars)
    }

    override fun setupInputButtons(): List<QuestionInputButtonInterface> {
        val buttons: MutableList<QuestionInputButtonInterface> = ArrayList(iNumOfButtons)
        for (i in 0 until iNumOfButtons) {
            val button: DefaultQuestionInputButtonView = QuestionInputButtonBitmapView(context, null)
            button.owner = this
            addView(button)
            buttons.add(button)
        }
        return buttons
    }

    override fun setupOutputButtons(): List<QuestionOutputButtonInterface> {
        val buttons: MutableList<QuestionOutputButtonInterface> = ArrayList(oNumOfButtons)
        for (i in 0 until oNumOfButtons) {
            val button = QuestionOutputButtonBitmapView(context, null)
            addView(button)
            buttons.add(button)
        }
        return buttons
    }

    @SuppressLint("NewApi")
    override fun setupAnswerLengthBarViews(): List<View> {
        if (!mHasAnswerLengthBarViews) {
            return super.setupAnswerLengthBarViews()
        }
        val bars: MutableList<View> = ArrayList(oRow)
        val color: Int = if (qkStyle != null) {
            ColorResolver.getColor(context, qkStyle!!.primaryColorResID)
        } else {
            Color.BLUE
        }
        // All bars share this one drawable, running from the primary style color (blue when no
        // style is set) through white at mid-bar and back.
        val shape = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, Color.WHITE, color))
        for (i in 0 until oRow) {
            val view = View(context)
            view.background = shape
            addView(view)
            bars.add(view)
        }
        return bars
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Until both lists have their full sizes, no button is positioned, though super.onLayout
        // has already run.
        if (inputButtons.size != iNumOfButtons || outputButtons.size != oNumOfButtons) {
            return
        }
        val measuredWidth = r - l
        val fQuizDisplayUtils = QuizDisplayUtils.instance
        val oBSize = fQuizDisplayUtils.dpToPx(context.resources.getDimensionPixelSize(R.dimen.qk_challenge_button_user_input_button_layout_height))
        // For example, b - t = 1000 and mIndexHeight 100 give 450 pixels per grid.
        val maxHeight = (b - t - mIndexHeight) / 2
        val oFrame = fQuizDisplayUtils.createRect(
                0, 0, measuredWidth, maxHeight)
        val iFrame = fQuizDisplayUtils.createRect(
                0, oFrame.bottom + mIndexHeight, measuredWidth, maxHeight)
        val col = iCol
        val row = iRow
        // Gaps are spread evenly by integer division. Width 720, 5 columns and 100-pixel buttons
        // give dx = (720 - 500) / 6 = 36, so columns start at 36, 172, 308, 444 and 580. Both
        // grids use the input column and row counts.
        val dx = (measuredWidth - col * oBSize) / (col + 1)
        val dy = (maxHeight - row * oBSize) / (row + 1)
        for (i in 0 until row) {
            for (j in 0 until col) {
                // The index is row-major: 5 columns, row 1 and column 2 give 7. It indexes both
                // lists, so row times col must not exceed either button count.
                val index = col * i + j
                val oRect = fQuizDisplayUtils.createRect(
                        oFrame.left + dx * (j + 1) + oBSize * j,
                        oFrame.top + dy * (i + 1) + oBSize * i,
                        oBSize,
                        oBSize
                )
                val iRect = fQuizDisplayUtils.createRect(
                        iFrame.left + dx * (j + 1) + oBSize * j,
                        iFrame.top + dy * (i + 1) + oBSize * i,
                        oBSize,
                        oBSize
                )
                outputButtons[index].setRectAndLayout(oRect)
                inputButtons[index].setRectAndLayout(iRect)
            }
        }
        // The bars follow the normalized answer length, or 0 when no question is set.
        val question = question
        if (question != null) {
            val normalizedAnswer = question.normalizedAnswer
            layoutAnswerLengthBarView(normalizedAnswer.length)
        } else {
            layoutAnswerLengthBarView(0)
        }
    }
}
