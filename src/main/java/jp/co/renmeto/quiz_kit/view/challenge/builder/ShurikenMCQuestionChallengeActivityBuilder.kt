/*
 * Keeps the shuriken builder's content view holder and description and changes only the result
 * screen, building a ShurikenMCQuestionResultContentGenerator from the current challenge, whatever
 * bookmarksEnabled reports for this activity, and false.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.ShurikenMCQuestionResultContentGenerator

class ShurikenMCQuestionChallengeActivityBuilder : ShurikenQuestionChallengeActivityBuilder() {

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        val challenge = challengeActivity.challengeResolver.challenge
        return ShurikenMCQuestionResultContentGenerator(challenge, bookmarksEnabled(challengeActivity), false)
    }
}
