/*
 * Open builder that changes only the question content holder of
 * MCQuestionChallengeActivityBuilder. MC2Char1QuestionChallengeActivityBuilder extends it.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder

open class MC2QuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {
    /**
     * Pairs the mc2 layout with the value 2. A subclass can override just this method to swap the
     * layout and keep everything else.
     */
    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =
            MCQuestionContentViewHolder(challengeActivity,
                    R.layout.qk_challenge_mc2_question_content,
                    2)
}
