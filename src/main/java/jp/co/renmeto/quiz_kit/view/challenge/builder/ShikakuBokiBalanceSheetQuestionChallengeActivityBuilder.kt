/*
 * Uses the Shikaku challenge setup, including its question-index setting and its result generator.
 * The question content view holder is built instead through HTMLMCQuestionContentViewHolder's
 * createBlanseSheetUseInputHTMLMCQuestionContentViewHolder factory.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionContentViewHolder

open class ShikakuBokiBalanceSheetQuestionChallengeActivityBuilder : ShikakuQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return HTMLMCQuestionContentViewHolder
            .createBlanseSheetUseInputHTMLMCQuestionContentViewHolder(challengeActivity)
    }
}
