/*
 * Builds result HTML for shikaku questions. generateDescriptionFrom joins, in order, the
 * user-input part, the answer part, the description answer and the answer explanation, and every
 * header label flag is turned off. The user-input part is always empty here, so labelled headers
 * come only from the divs built by shikauHeaderContentsDiv.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.UserInputQuestionResultContentGenerator

/**
「回答」と「正解」を表示する。
選択肢に対応するchoiceAnswersがあれば、選択肢の代わりにその文字列を表示する点に注意。
 **/
open class ShikakuQuestionResultContentGenerator : UserInputQuestionResultContentGenerator() {

    override val isNeedNL2BR: Boolean = false

    /// 正解(またはその選択肢)を含む 表示
    open protected fun answerStringDiv(string: String): String {
        return shikauHeaderContentsDiv("正解", string)
    }

    private fun choiceAnswerAt(question: Question, at: Int): String {
        // choiceAnswers may be shorter than choices; a missing or blank entry falls back to the
        // choice text, but choices must hold index at.
        val choiceAnswer = question.choiceAnswers.getOrNull(at).orEmpty()
        val choice = question.choices[at]
        return if (choiceAnswer.isNotBlank()) choiceAnswer else choice
    }

    override fun generateAnswerFrom(context: Context, userAnswer: UserAnswer): String {
        var userInputContent = ""
        var answerContent = ""
        val question = userAnswer.question
        val choicesCount = question.choices.size
        // answerKinds needs at least as many entries as choices. If several choices are MARU, the
        // last one wins. The user's pick is matched by equal text only among non-MARU choices, so
        // choosing the correct choice produces no user-input div.
        for (i in 0 until choicesCount) {
            val answerKind = question.answerKinds[i]
            val choice = question.choices[i]
            if (answerKind == AnswerKind.MARU) {
                answerContent = this.answerStringDiv(choiceAnswerAt(question, i))
            } else if (userAnswer.userInput == choice) {
                userInputContent = this.userInputStringDiv(choiceAnswerAt(question, i))
            }
        }
        return userInputContent + answerContent
    }

    override fun generateDescriptionAnswerFrom(context: Context, userAnswer: UserAnswer): String {
        // For answers with images, each list item is given a leading full-width space.
        if (userAnswer.question.descriptionAnswer.contains("<img")) {
            return userAnswer.question.descriptionAnswer.replace("<li>","<li>　")
        }
        return userAnswer.question.descriptionAnswer
    }

    override fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        return this.generateUserInputFrom(context, userAnswer) +
                this.generateAnswerFrom(context, userAnswer) +
                this.generateDescriptionAnswerFrom(context, userAnswer) +
                userAnswer.question.answerExplanation
    }

    @Override
    override fun generateUserInputFrom(context: Context, userAnswer: UserAnswer): String {
        // Returning empty here makes generateDescriptionFrom begin with the answer part.
        return ""
    }

    @Override
    override fun hasUserInputLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    @Override
    override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    @Override
    override fun hasAnswerExplanationLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    open protected fun userInputStringDiv(string: String): String {
        return shikauHeaderContentsDiv("回答", string)
    }

    fun shikauHeaderContentsDiv(type: String, string: String): String {
        // For example, ("正解", "A") gives <div><div
        // class="shikaku_question_header">正解</div>A</div>, with the string inserted unescaped.
        return "<div><div class=\"shikaku_question_header\">" + type + "</div>" + string + "</div>"
    }

}
