/*
 * Contract for building the challenge screen's view holders: after buildAndSetup runs, the
 * properties expose the holders it created, and any of them can be null.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder

interface ChallengeViewHolderFactory {
    val challengeReadyViewHolder: ChallengeReadyViewHolder?
    val questionContentViewHolder: QuestionContentViewHolder?
    val questionResultViewHolder: QuestionResultViewHolder?
    val questionIndexView: QuestionIndexViewInterface?

    fun buildAndSetup()
}
