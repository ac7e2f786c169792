/*
 * Waits 1000 ms through the activity's runnable lifecycle use case, then asks for the next
 * interstitial ad. When the ad flow calls back, afterAd stores whether an ad was shown in
 * pendingStartQuestion and hands setNextChallenge three callbacks: start the challenge, show a
 * message dialog, or finish the activity.
 */
package app.challenge.result2

import app.util.DelayedRunnable
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.ComposableChallengeActivity

class ChallengeStarter : PostAdResultHandler {
    override fun start(challengeActivity: ChallengeActivity) {
        challengeActivity.runnableLifecycleUseCase.post(object : DelayedRunnable() {
            override fun qkRun() {
                challengeActivity.interstitialAdUseCase.showNextAd { showAd: Boolean ->
                    afterAd(
                        challengeActivity,
                        showAd
                    )
                }
            }

            private fun afterAd(challengeActivity: ChallengeActivity, showAd: Boolean) {
                challengeActivity.activityState.pendingStartQuestion = showAd
                challengeActivity.challengeResolver.setNextChallenge(
                    ::startNext,
                    ::showMessage,
                    ::closeActivity
                )
                // Only composable activities rebuild their content here, after the next challenge
                // has been requested.
                if (challengeActivity is ComposableChallengeActivity) {
                    challengeActivity.setupContent()
                }
            }

            private fun startNext() {
                challengeActivity.startChallenge()
            }

            private fun showMessage(message: Int) {
                challengeActivity.dialogPresenter.showMessageDialog(message)
            }

            private fun closeActivity() {
                challengeActivity.finish()
            }
        }, 1000)
    }
}
