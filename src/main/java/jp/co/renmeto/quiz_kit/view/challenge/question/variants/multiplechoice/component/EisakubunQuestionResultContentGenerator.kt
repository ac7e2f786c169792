/*
 * Result content generator that passes the challenge and bookmark flag to
 * DefaultQuestionResultContentGenerator with false as its third argument, and returns an empty
 * string for both the answer and the user input of every user answer.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DefaultQuestionResultContentGenerator

/**
 * ResultContentGenerator that shows neither the answer nor the user input
 */
class EisakubunQuestionResultContentGenerator(
    challenge: Challenge,
    isBookmarkEnabled: Boolean
) : DefaultQuestionResultContentGenerator(
    challenge, isBookmarkEnabled, false
) {
    override fun generateAnswerFrom(
        context: Context,
        userAnswer: UserAnswer
    ): String {
        return ""
    }

    override fun generateUserInputFrom(
        context: Context,
        userAnswer: UserAnswer
    ): String {
        return ""
    }
}
