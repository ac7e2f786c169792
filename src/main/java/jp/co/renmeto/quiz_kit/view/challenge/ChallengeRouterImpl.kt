/*
 * Routes challenge destinations onto the owning activity: Back finishes it, and Result asks it to
 * show the result.
 */
package jp.co.renmeto.quiz_kit.view.challenge

import jp.co.renmeto.quiz_kit.view.challenge.activity.ComposableChallengeActivity

internal class ChallengeRouterImpl (
    private val activity: ComposableChallengeActivity
): ChallengeRouter {
    private fun showBack() {
        activity.finish()
    }

    private fun showResult() {
        activity.showChallengeResult()
    }

    override fun show(destination: ChallengeDestinationType) {
        // The sealed type makes this when exhaustive, so a new destination will not compile until
        // it is handled here.
        when (destination) {
            ChallengeDestinationType.Back -> showBack()
            ChallengeDestinationType.Result -> showResult()
        }
    }
}
