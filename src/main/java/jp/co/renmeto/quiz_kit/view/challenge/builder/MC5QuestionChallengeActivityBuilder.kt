/*
 * Extends MCQuestionChallengeActivityBuilder. Unlike the MC2 and MC3 builders, it also replaces
 * the cell renderer, so both the row layout and the question content layout are mc5-specific.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.DefaultQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder

class MC5QuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {
    override fun buildQuestionCellViewRenderer(challengeActivity: ChallengeActivity): QuestionCellViewRenderer =
            DefaultQuestionCellViewRenderer(LayoutInflater.from(challengeActivity), R.layout.qk_mc5_question_row)

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =
            MCQuestionContentViewHolder(
                    challengeActivity, R.layout.qk_challenge_mc5_question_content,
                    5)
}
