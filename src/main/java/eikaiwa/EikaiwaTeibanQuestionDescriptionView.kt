/*
 * Question text view for conversation phrases: setting isShowAnswer redraws the current question,
 * and setTextFrom appends the answer as big text once it is shown.
 */
package eikaiwa

import android.content.Context
import android.util.AttributeSet

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.TextImageQuestionDescriptionView

/**
 * Shows the question; once the answer is shown, the phrase (the answer) follows it in big tags.
 */
class EikaiwaTeibanQuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextImageQuestionDescriptionView(context, attrs, defStyle) {

    override var isShowAnswer: Boolean
        get() = super.isShowAnswer
        set(value) {
            super.isShowAnswer = value
            // Redraws right after the flag changes, so the shown text follows the new value.
            updateContentForCurrentQuestion()
        }

    override fun setTextFrom(question: Question?) {
        question?.let {
            // For example, description "Hello" and answer "Hi" give "Hello\n\n<big>Hi</big>" when
            // shown, and only "Hello" otherwise; a null question leaves the view unchanged.
            val text = it.description + (if (isShowAnswer) "\n\n<big>" + it.answer + "</big>" else "")
            QuizDisplayUtils.instance.showText(textView, webView, text, true)
        }
    }
}
