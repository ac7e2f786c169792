package eikaiwa

import android.content.Context

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.CardDrillQuestionResultContentGenerator

/**
 * Result of a standard conversation phrase: the phrase (the answer) in big tags, then a blank
 * line, then the explanation.
 */
class EikaiwaTeibanQuestionResultContentGenerator(
    challenge: Challenge,
    isBookmarkEnabled: Boolean
) : CardDrillQuestionResultContentGenerator(challenge, isBookmarkEnabled) {

    override fun generateDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        return String.format(
            "<big>%s</big>\n\n%s",
            userAnswer.question.answer,
            userAnswer.question.answerExplanation
        )
    }
}
