/*
 * Splits a programming drill's description answer at its first "-----" separator into leading text
 * and a pre-wrapped block from the separator onward. A description answer without a separator is
 * returned unchanged.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context

import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class DrillProgrammingDrillQuestionResultContentGenerator() : UserInputQuestionResultContentGenerator() {

    // Everything from the "-----" separator on is shown preformatted.
    override fun generateDescriptionAnswerFrom(context: Context, userAnswer: UserAnswer): String {
        val dash = "-----"
        val codePart = "</pre>"
        val textPart = "<pre>"
        val index = userAnswer.question.descriptionAnswer.indexOf(dash)
        if (index == -1) {
            return userAnswer.question.descriptionAnswer
        }
        // The guard stops substring(0, -1) from being called when the separator starts the string.
        // Otherwise the character just before the separator is also dropped. For example,
        // "ab\n-----x" gives index 3, text "ab" and the result "ab<pre>-----x</pre>".
        val text = if (index > 0) {
            userAnswer.question.descriptionAnswer.substring(0, index - 1)
        } else {
            ""
        }
        val code = userAnswer.question.descriptionAnswer.substring(index)
        return text + textPart + code + codePart
    }
}
