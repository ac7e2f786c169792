package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

/**
 * The HTML answer view of the HTML multiple-choice result; it can show the question index after
 * the answer, as the description view does.
 */
class HTMLMCQuestionAnswerViewHolder(contentGenerator: QuestionResultContentGenerator, view: HTMLQuestionWebView) :
    HTMLQuestionAnswerViewHolder(contentGenerator, view) {

    private var isRenderQuestionIndex = false

    fun setRenderQuestionIndex(isRenderQuestionIndex: Boolean) {
        this.isRenderQuestionIndex = isRenderQuestionIndex
    }

    override fun generateContents(context: Context, contentGenerator: QuestionResultContentGenerator,
                                  challenge: Challenge, userAnswer: UserAnswer): String {
        val contents = super.generateContents(context, contentGenerator, challenge, userAnswer)
        return if (isRenderQuestionIndex) contents + HTMLQuestionDescriptionView.questionIndexString(context, challenge) else contents
    }
}
