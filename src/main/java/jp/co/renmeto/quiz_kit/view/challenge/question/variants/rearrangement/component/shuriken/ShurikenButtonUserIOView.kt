/*
 * Lays out a two-part rearrangement board: a grid of output slots in the top half and a grid of
 * shuriken input buttons in the bottom half, with an index strip of indexHeight pixels between
 * them. setupInputButtons builds ShurikenButtonView children that point back to this view through
 * owner, and setupOutputButtons builds DefaultQuestionOutputButtonView slots. On each layout pass,
 * onLayout gives the input and output buttons at the same list index the same cell in their own
 * half. The hooks for input-result and button effects do nothing here.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.shuriken

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.button.AbstractButtonUserIOView
import jp.co.renmeto.quiz_kit.view.challenge.component.button.DefaultQuestionOutputButtonView
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionInputButtonInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionOutputButtonInterface

class ShurikenButtonUserIOView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AbstractButtonUserIOView(context, attrs, defStyle) {

    /**
     * Height in pixels of the strip that separates the output grid from the input grid, read once
     * from a dimension resource.
     */
    val indexHeight : Int

    init {
        val resources = context.resources

        indexHeight = resources.getDimensionPixelSize(R.dimen.qk_challenge_shuriken_question_index_layout_height)
    }

    val defaultIRow = 2
    val defaultICol = 5
    val defaultORow = 2
    val defaultOCol = 5

    init {
        isAnswerToMaru = true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val i = right - left

        // Layout is skipped until both lists hold their full counts, because the loop below
        // indexes both lists with y * iCol + x and the output list is indexed with the input
        // column and row counts.
        if (inputButtons.size != iNumOfButtons || outputButtons.size != oNumOfButtons) {
            return
        }

        val buttonSize = QuizDisplayUtils.instance.dpToPx(resources.getDimensionPixelSize(R.dimen.qk_challenge_shuriken_user_input_button_layout_height))

        // Each half gets the same height, for example 800 px tall with a 100 px strip gives halves
        // of 350 px, and the input half starts 100 px below the bottom of the output half.
        val rectHeight = (bottom - top - indexHeight) / 2
        val rectOutput = QuizDisplayUtils.instance.createRect(0, 0, i, rectHeight)
        val rectInput = QuizDisplayUtils.instance.createRect(0, rectOutput.bottom + indexHeight, i, rectHeight)

        val iCol = iCol
        val iRow = iRow

        // The gaps around the buttons are spread evenly, with integer division, for example width
        // 1000, buttonSize 150 and iCol 5 give (1000 - 750) / 6 = 41 px, so column x = 2 starts at
        // 41 * 3 + 150 * 2 = 423.
        val paddingV = (i - buttonSize * iCol) / (iCol + 1)
        val paddingH = (rectHeight - buttonSize * iRow) / (iRow + 1)

        val displayUtils = QuizDisplayUtils.instance

        for (y in 0 until iRow) {
            for (x in 0 until iCol) {
                // Buttons are numbered row by row, so with five columns the cell at row 1, column
                // 2 is index 7.
                val index = y * iCol + x

                val rO = displayUtils.createRect(
                                rectOutput.left + paddingV * (x + 1) + buttonSize * x,
                                rectOutput.top + paddingH * (y + 1) + buttonSize * y,
                                buttonSize, buttonSize
                        )

                val rI = displayUtils.createRect(
                                rectInput.left + paddingV * (x + 1) + buttonSize * x,
                                rectInput.top + paddingH * (y + 1) + buttonSize * y,
                                buttonSize, buttonSize
                        )

                outputButtons[index].setRectAndLayout(rO)
                inputButtons[index].setRectAndLayout(rI)
            }
        }
    }

    override fun setupInputButtons(): ArrayList<QuestionInputButtonInterface> {

        val inputButtons = ArrayList<QuestionInputButtonInterface>(iNumOfButtons)

        for (i in 0 until iNumOfButtons) {
            val button = ShurikenButtonView(context)
            button.owner = this

            addView(button)
            inputButtons.add(button)
        }

        return inputButtons
    }

    override fun setupOutputButtons(): ArrayList<QuestionOutputButtonInterface> {

        val outputButtons = ArrayList<QuestionOutputButtonInterface>(oNumOfButtons)

        for (i in 0 until oNumOfButtons) {
            val button = DefaultQuestionOutputButtonView(context)

            outputButtons.add(button)
        }

        return outputButtons
    }

    override fun addInputResultButtonEffect() {

    }

    override fun removeButtonEffect() {

    }
}
