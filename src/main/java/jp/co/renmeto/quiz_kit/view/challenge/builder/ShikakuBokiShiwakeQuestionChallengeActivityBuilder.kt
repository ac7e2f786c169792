/*
 * Configures a challenge on top of HTMLMCQuestionChallengeActivityBuilder with its own description
 * string, a dedicated Shiwake content view holder and a Shiwake result generator. It extends the
 * HTML multiple-choice builder directly rather than ShikakuQuestionChallengeActivityBuilder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuBokiShiwakeQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuBokiShiwakeQuestionResultContentGenerator

class ShikakuBokiShiwakeQuestionChallengeActivityBuilder : HTMLMCQuestionChallengeActivityBuilder() {

    override val challengeDescriptionResID: Int
        get() = R.string.qk_challenge_description_shikaku_boki_shiwake

    /**
     * Set here explicitly because this class does not inherit the Shikaku builder's override of
     * this flag.
     */
    override val isDescriptionViewRenderQuestionIndex: Boolean
        get() = true

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return ShikakuBokiShiwakeQuestionContentViewHolder(challengeActivity)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return ShikakuBokiShiwakeQuestionResultContentGenerator()
    }
}
