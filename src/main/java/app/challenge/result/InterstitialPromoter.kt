/*
 * Promoter that is always eligible and delegates to the app services' challenge result
 * interstitial promoter. Inside a CompositePromoter, any promoter listed after it is never
 * reached.
 */
package app.challenge.result

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class InterstitialPromoter : ChallengeResultPromoter {
    override fun canPromote(challengeActivity: ChallengeActivity): Boolean {
        return true
    }

    override fun promote(challengeActivity: ChallengeActivity) {
        if (!canPromote(challengeActivity)) {
            return
        }
        AppServices.AnalyticsTracker.services().challengeResultInterstitialPromoter().promote(challengeActivity)
    }
}
