/*
 * Base builder for shuriken challenges that supplies the shuriken question layout, its description
 * view id and the shuriken description string; it is open so variants can override other factories
 * while keeping these.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.shuriken.ShurikenQuestionContentViewHolder

open class ShurikenQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return ShurikenQuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_shuriken_question_content, R.id.qk_challenge_question_description)
    }

    /**
     * Stored once when the builder is constructed, unlike the getter-based overrides in sibling
     * builders.
     */
    override val challengeDescriptionResID: Int = R.string.qk_challenge_description_shuriken

}
