/*
 * Answer view holder that shows the answer explanation for HTML questions in an
 * HTMLQuestionWebView. The constructor sets the web view's background from qk_html_mc_background.
 * setUserAnswer wraps the output of generateContents in two divs whose class includes the question
 * type's romaji value, giving the page's styles a per-type class. onOutQuestion clears the view
 * between questions, and subclasses can override generateContents to build other HTML.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import compat.ColorResolver
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

open class HTMLQuestionAnswerViewHolder(contentGenerator: QuestionResultContentGenerator,
                                        view: HTMLQuestionWebView) : AnswerViewHolder {

    private val contentGenerator: QuestionResultContentGenerator
    final override val view: HTMLQuestionWebView
    init {
        this.contentGenerator = contentGenerator
        this.view = view
        this.view.setBackgroundColor(ColorResolver.getColor(this.view.context, R.color.qk_html_mc_background))
    }

    /**
     * The default ignores challenge and returns the generator's description for the user answer;
     * setUserAnswer passes in the generator given to the constructor.
     */
    open fun generateContents(context: Context, contentGenerator: QuestionResultContentGenerator,
                              challenge: Challenge,
                              userAnswer: UserAnswer): String {
        return contentGenerator.generateDescriptionFrom(context, userAnswer)
    }

    override fun onOutQuestion() {
        view.clear()
    }

    override fun setUserAnswer(challenge: Challenge, userAnswer: UserAnswer) {
        // The generated text is inserted as HTML without escaping.
        view.setBodyHTML("<div class=\"qk_question_answer_content qk_question_type_${challenge.quizCategory.questionType.romajiLowerValue}\"><div>" + generateContents(view.context, contentGenerator, challenge,userAnswer) + "</div></div>", "")
    }

}
