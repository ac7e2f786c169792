/*
 * Keeps everything inherited from MC3QuestionChallengeActivityBuilder except the result content
 * generator, which here is a new DrillProgrammingDrillQuestionResultContentGenerator built without
 * the challenge or a bookmark flag.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillProgrammingDrillQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

class DrillProgrammingQuestionChallengeActivityBuilder : MC3QuestionChallengeActivityBuilder() {

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return DrillProgrammingDrillQuestionResultContentGenerator()
    }
}
