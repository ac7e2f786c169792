/*
 * Open builder that changes only the question content holder of
 * MCQuestionChallengeActivityBuilder, pairing the mc3 layout with the value 3. Every other
 * component is inherited.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder

open class MC3QuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {
    /**
     * Same shape as the MC2 builder, with 3 in place of 2.
     */
    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =
            MCQuestionContentViewHolder(challengeActivity,
                    R.layout.qk_challenge_mc3_question_content,
                    3)
}
