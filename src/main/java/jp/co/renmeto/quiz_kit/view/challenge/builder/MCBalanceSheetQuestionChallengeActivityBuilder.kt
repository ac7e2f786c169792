/*
 * Extends HTMLMCSimpleQuestionChallengeActivityBuilder but replaces its question content holder
 * with the plain MCQuestionContentViewHolder. That holder gets the balance-sheet layout and the
 * value 6, and every other component is inherited.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder

class MCBalanceSheetQuestionChallengeActivityBuilder : HTMLMCSimpleQuestionChallengeActivityBuilder() {
    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =

            MCQuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_mc_balance_sheet_question_content, 6)

}
