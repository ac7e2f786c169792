/*
 * Inherits everything from MC2QuestionChallengeActivityBuilder except the question content layout,
 * which is swapped for the char1 variant.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder

class MC2Char1QuestionChallengeActivityBuilder : MC2QuestionChallengeActivityBuilder() {
    /**
     * Passes the same 2 as the parent builder, so the two builders differ only in the layout
     * resource.
     */
    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =
            MCQuestionContentViewHolder(challengeActivity,
                    R.layout.qk_challenge_mc2_char1_question_content,
                    2)
}
