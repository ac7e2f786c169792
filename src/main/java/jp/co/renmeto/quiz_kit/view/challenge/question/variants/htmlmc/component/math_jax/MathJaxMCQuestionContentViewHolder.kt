package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionContentViewHolder

/**
 * Multiple choice with the question typeset by MathJax.
 */
fun MathJaxMCQuestionContentViewHolder(challengeActivity: ChallengeActivity): HTMLMCQuestionContentViewHolder =
    HTMLMCQuestionContentViewHolder.createLinearUseInputHTMLMCQuestionContentViewHolder(
        challengeActivity, R.layout.qk_challenge_html_mc_math_jax_question_content, false
    )
