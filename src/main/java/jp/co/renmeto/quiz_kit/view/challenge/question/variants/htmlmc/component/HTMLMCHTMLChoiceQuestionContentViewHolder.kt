package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * HTML choices, one per row under the HTML question.
 */
fun HTMLMCHTMLChoiceQuestionContentViewHolder(challengeActivity: ChallengeActivity): HTMLMCQuestionContentViewHolder =
    HTMLMCQuestionContentViewHolder.createLinearVerticalUseInputHTMLMCQuestionContentViewHolder(
        challengeActivity, R.layout.qk_challenge_html_mc_question_content, false
    )
