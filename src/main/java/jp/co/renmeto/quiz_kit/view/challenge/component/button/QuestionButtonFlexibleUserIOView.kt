/*
 * Lays out answer buttons whose widths follow their titles, flowing them left to right in rows and
 * wrapping when a button passes the right edge. onLayout computes only the two frames and the
 * shared button height. setQuestionWithChallenge places input buttons in the lower frame, and
 * needsLayout places output buttons in the upper one with filled buttons first. Both placements
 * read the frames and buttonHeight, which stay empty and zero until the first onLayout.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import animation.ButtonAnimationUtils

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

/**
 * 縦横の数が流動的なボタンを持つ問題のユーザインプットボタンです。
 */
class QuestionButtonFlexibleUserIOView : AbstractButtonUserIOView {
    private val maxRow = context.resources.getInteger(R.integer.qk_challenge_button2_question_max_row)

    private val indexHeight = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_index_center_layout_height)
    private var buttonHeight = 0
    private val buttonMargin = context.resources.getDimensionPixelSize(R.dimen.qk_padding_s)

    private var iFrame = Rect(0, 0, 0, 0)
    private var oFrame = Rect(0, 0, 0, 0)

    /**
     * Orders output buttons that hold an input button before empty ones. Collections.sort is
     * stable, so buttons keep their relative order within each group.
     */
    object InputResultButtonCompare : Comparator<QuestionOutputButtonInterface> {
        override fun compare(lhs: QuestionOutputButtonInterface, rhs: QuestionOutputButtonInterface): Int {
            if (lhs.inputButton != null && rhs.inputButton == null) {
                return -1/*未入力 右側へ*/
            } else if (rhs.inputButton != null && lhs.inputButton == null) {
                return 1
            }
            return 0
        }
    }

    /**
     * For example, with frame width 720, margin 16 and 200-pixel buttons, buttons start at 16, 232
     * and 448. The fourth would end at 864 > 720, so it moves to left 16, with top at that row's
     * bottom plus 16. A button wider than a whole row still overflows after this single move.
     */
    override fun needsLayout() {
        Collections.sort(outputButtons, InputResultButtonCompare)
        var left = oFrame.left + buttonMargin
        var top = oFrame.top + buttonMargin

        for (button in outputButtons) {
            val width = button.getDesiredWidth(0, buttonHeight)
            val buttonFrame = button.rect
            ButtonAnimationUtils.setRect(buttonFrame, left, top, width, buttonHeight)
            // Wrapping tests iFrame's edges, which match oFrame's horizontally because both frames
            // are built with the same horizontal arguments.
            if (buttonFrame.right > iFrame.right) {
                left = iFrame.left + buttonMargin
                top = buttonFrame.bottom + buttonMargin
                buttonFrame.offsetTo(left, top)
            }
            button.setRectAndLayout(buttonFrame)
            left += buttonMargin + buttonFrame.width()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val measuredWidth = r - l
        // super.onLayout is not called, so children are positioned only by the two placement
        // methods. With maxHeight 400, margin 16 and maxRow 4, the height is (400 - 80) / 4 = 80
        // pixels, capped at qk_button_size.
        val maxHeight = (b - t - indexHeight) / 2
        buttonHeight = Math.min((maxHeight - buttonMargin * (maxRow + 1)) / maxRow, context.resources.getDimensionPixelSize(R.dimen.qk_button_size))

        val fQuizDisplayUtils = QuizDisplayUtils.instance
        oFrame = fQuizDisplayUtils.createRect(
                0, 0, measuredWidth, maxHeight)
        iFrame = fQuizDisplayUtils.createRect(
                0, oFrame.bottom + indexHeight, measuredWidth, maxHeight)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        isAnswerToMaru = false
    }

    override fun setupInputButtons(): List<QuestionInputButtonInterface> {
        val buttons: MutableList<QuestionInputButtonInterface> = ArrayList(iNumOfButtons)
        for (i in 0 until iNumOfButtons) {
            val iButton = QuestionInputButtonView(context, null)
            iButton.owner = this
            addView(iButton)
            buttons.add(iButton)
        }
        return buttons
    }

    override fun setupOutputButtons(): ArrayList<QuestionOutputButtonInterface> {
        val buttons = ArrayList<QuestionOutputButtonInterface>(oNumOfButtons)
        for (i in 0 until oNumOfButtons) {
            val oButton = QuestionOutputButtonView(context, null)
            oButton.isHiddenUninput = true
            addView(oButton)
            buttons.add(oButton)
        }
        return buttons
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)
        var left = iFrame.left + buttonMargin
        var top = iFrame.top + buttonMargin

        for (button in inputButtons) {
            // Buttons with blank titles are skipped and keep their previous rect.
            if (button.buttonTitle.isBlank()) continue
            val width = button.getDesiredWidth(0, buttonHeight)
            val buttonFrame = button.rect
            ButtonAnimationUtils.setRect(buttonFrame, left, top, width, buttonHeight)

            if (buttonFrame.right > iFrame.right) {
                left = iFrame.left + buttonMargin
                top = buttonFrame.bottom + buttonMargin
                buttonFrame.offsetTo(left, top)
            }
            button.setRectAndLayout(buttonFrame)
            left += buttonMargin + buttonFrame.width()
        }

        // Redraws the owner's view after the buttons move.
        owner?.view?.invalidate()
    }
}
