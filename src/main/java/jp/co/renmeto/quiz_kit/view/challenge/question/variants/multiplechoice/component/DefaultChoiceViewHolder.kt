/*
 * Shows one multiple-choice option in a TextView. The constructor applies the configured challenge
 * typeface, and onChallengeStart resizes the text and line spacing whenever the question type
 * changes. Binding a user answer either clears the text or fills it with the answer description.
 * If the view is not a TextView, textView stays null and each of these steps does nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

class DefaultChoiceViewHolder(view: View) : ChoiceViewHolder<View>(view) {
    var textView: TextView? = null
    /**
     * Starts as NONE so that the first challenge with another type triggers sizing; a challenge
     * whose type is NONE applies nothing.
     */
    var lastQuestionType: QuestionType =
        QuestionType.NONE

    init {
        textView = view as? TextView
        if (AppServices.settings().challengeTextTypeFace != null) {
            if (textView != null) {
                // When a typeface is already set, its current style (such as bold) is kept and
                // only the family changes.
                if (textView!!.typeface != null) {
                    textView!!.setTypeface(
                        AppServices.settings().challengeTextTypeFace,
                        textView!!.typeface.style
                    )
                } else {
                    textView!!.setTypeface(
                        AppServices.settings().challengeTextTypeFace
                    )
                }
            }
        }
    }

    override fun onChallengeStart(challenge: Challenge) {
        if (lastQuestionType != challenge.quizCategory.questionType) {
            lastQuestionType = challenge.quizCategory.questionType
            if (textView != null) {
                textView!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,  // this changes the unit to pixel
                    QuizDisplayUtils.scaleForScreen(
                        textView!!.context.resources.getDimensionPixelSize(lastQuestionType.choiceViewTextSizeResID)
                    ).toFloat()
                )

                // Line spacing uses the unscaled dimension, not the scaled size set above. With a
                // 40 px dimension and multiplier 0, each line is 40 px tall; description types use
                // multiplier 0.1, which adds a tenth of the font's own line height.
                if (lastQuestionType.isChoiceViewTextSizeEaualToLineHeight) {
                    val textViewDescription: Boolean = lastQuestionType.isDescription
                    if (textViewDescription) {
                        val textSize = textView!!.context.resources.getDimensionPixelSize(
                            lastQuestionType.choiceViewTextSizeResID
                        )
                        textView!!.setLineSpacing(
                            textSize.toFloat(),
                            0.1f
                        )
                    } else {
                        val textSize = textView!!.context.resources.getDimensionPixelSize(
                            lastQuestionType.choiceViewTextSizeResID
                        )
                        textView!!.setLineSpacing(textSize.toFloat(), 0f)
                    }
                }
            }
        }
    }

    override fun onOutQuestion() {}
    override fun setMultipleChoiceToUserAnswerContent(
        userAnswer: MCUserAnswer
    ) {
        val question = userAnswer.question
        // When question.isMaruBatsu is true the text is cleared; otherwise the answer description
        // is set as HTML or plain text.
        if (question.isMaruBatsu) {
            if (textView != null) {
                textView!!.text = null
            }
        } else {
            if (textView != null) {
                QuizDisplayUtils.setHtmlOrText(textView!!, userAnswer.description)
            }
        }
    }
}
