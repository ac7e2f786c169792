/*
 * Sets the question index text above the board. The title comes from the configured app type. When
 * the current question has a hint or extra description, that text is appended on a new line in
 * small grey type, rendered from HTML.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.shuriken

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionButtonFixedContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLUtils

class ShurikenQuestionContentViewHolder(challengeActivity: ChallengeActivity, questionContentViewResourceID: Int, questionDescriptionViewResourceID: Int) : QuestionButtonFixedContentViewHolder(challengeActivity, questionContentViewResourceID, questionDescriptionViewResourceID), QuestionIndexViewInterface {

    override fun indexViewUpdateIndex(challenge: Challenge) {
        val config = AppServices.AnalyticsTracker.appConfig()
        val appType = config.appType
        val ctx = view.context

        val indexTitle = appType.getChallengeQuestionIndexString(ctx, challenge)

        val q = challenge.currentQuestion

        // isBlank treats whitespace-only text as empty, so a hint of spaces alone still gives the
        // plain title.
        if (q.hintDescription.isBlank() && q.extraDescription.isBlank()) {
            indexView.text = indexTitle
        } else {
            // The hint and extra description are joined with nothing between them, for example
            // title Q3 with hint h and an empty extra gives Q3, a line break, then a small grey h.
            val html = String.format("%s<br /><small><font color=#6d6d6d>%s%s</font></small>", indexTitle, q.hintDescription, q.extraDescription)
            indexView.text = HTMLUtils.fromHtml(html)
        }
    }
}
