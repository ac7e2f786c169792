/*
 * Fills the question-number label, and appends the current question's extra description when there
 * is one.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

object ChallengeUtils {
    fun setTextQuestionIndex(questionIndexView: TextView, challenge: Challenge) {
        val appType = AppServices.current().appType
        val context = questionIndexView.context

        val indexString = appType.getChallengeQuestionIndexString(context, challenge)
        val question = challenge.currentQuestion

        // The extra description is only appended when it is not blank. Example: an index string
        // "Q3" and the description "Hint" are rendered as HTML, with "Hint" on a second line in
        // small gray text. Without a description, the plain index string is set as the text.
        if (!question.extraDescription.isBlank()) {
            val indexStringWithExtraDescription =
                indexString + "\n<small><small><font color='gray'>" +
                        question.extraDescription +
                        "</font></small></small>"

            QuizDisplayUtils
                .setHtmlText(questionIndexView, indexStringWithExtraDescription)
        } else {
            questionIndexView.setText(indexString)
        }
    }
}
