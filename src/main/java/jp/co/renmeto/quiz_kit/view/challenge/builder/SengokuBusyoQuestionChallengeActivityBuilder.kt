/*
 * Keeps the shuriken challenge setup but swaps in a ShurikenMCQuestionResultContentGenerator. It
 * is built from the current challenge, the outcome of bookmarksEnabled for this activity, and a
 * fixed false flag.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.ShurikenMCQuestionResultContentGenerator

class SengokuBusyoQuestionChallengeActivityBuilder : ShurikenQuestionChallengeActivityBuilder() {

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return ShurikenMCQuestionResultContentGenerator(
            challengeActivity.challengeResolver.challenge,
            bookmarksEnabled(challengeActivity), false
        )
    }
}
