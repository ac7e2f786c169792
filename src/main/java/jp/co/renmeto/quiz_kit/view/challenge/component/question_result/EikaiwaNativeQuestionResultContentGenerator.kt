/*
 * Builds result content for a card drill that shows no answer label. The description puts the
 * question's answer in big tags, then a blank line, then its explanation.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class EikaiwaNativeQuestionResultContentGenerator(
    challenge: Challenge,
    isBookmarkEnabled: Boolean
) : CardDrillQuestionResultContentGenerator(challenge, isBookmarkEnabled) {

    override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer) = false

    override fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        // Example: answer "cat" with explanation "x" gives "<big>cat</big>\n\nx".
        return String.format(
            "<big>%s</big>\n\n%s",
            userAnswer.question.answer,
            userAnswer.question.answerExplanation
        )
    }
}
