/*
 * Uses the Shikaku challenge setup but builds question content through the
 * createLinearVerticalUseInputHTMLMCQuestionContentViewHolder factory, with the
 * qk_challenge_html_mc_question_content layout.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionContentViewHolder

open class ShikakuVerticalQuestionChallengeActivityBuilder : ShikakuQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return HTMLMCQuestionContentViewHolder
            .createLinearVerticalUseInputHTMLMCQuestionContentViewHolder(
                challengeActivity,
                R.layout.qk_challenge_html_mc_question_content,
                isDescriptionViewRenderQuestionIndex
            )
    }
}
