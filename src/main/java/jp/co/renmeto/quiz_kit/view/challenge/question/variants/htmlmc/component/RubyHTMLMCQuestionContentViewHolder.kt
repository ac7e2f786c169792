package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * Multiple choice with the question shown with ruby: the qk_rt and qk_brt rubies
 * (RubyHTMLQuestionDescriptionView), or with onlyOneRuby the plain rt tags only
 * (OnlyOneRubyHTMLQuestionDescriptionView).
 */
fun RubyHTMLMCQuestionContentViewHolder(challengeActivity: ChallengeActivity, onlyOneRuby: Boolean): HTMLMCQuestionContentViewHolder =
    HTMLMCQuestionContentViewHolder.createLinearUseInputHTMLMCQuestionContentViewHolder(
        challengeActivity,
        if (onlyOneRuby) R.layout.qk_challenge_html_mc_only_one_ruby_question_content else R.layout.qk_challenge_html_mc_ruby_question_content,
        false
    )
