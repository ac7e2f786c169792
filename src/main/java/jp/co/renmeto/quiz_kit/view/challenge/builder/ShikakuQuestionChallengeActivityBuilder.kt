/*
 * Base for the Shikaku builders. It extends the HTML multiple-choice setup, turns on
 * isDescriptionViewRenderQuestionIndex and returns a new ShikakuQuestionResultContentGenerator on
 * each build.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuQuestionResultContentGenerator

open class ShikakuQuestionChallengeActivityBuilder : HTMLMCQuestionChallengeActivityBuilder() {

    override val isDescriptionViewRenderQuestionIndex: Boolean
        get() = true

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return ShikakuQuestionResultContentGenerator()
    }
}
