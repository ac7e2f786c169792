/*
 * Promotes the award certificate screen when the challenge result carries an award certificate.
 * promote re-checks canPromote, records an "award_certificate" page view and then opens the
 * navigator.
 */
package app.challenge.result

import navigation.AwardCertificateNavigator
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class CertificatePromoter:ChallengeResultPromoter {

    override fun canPromote(challengeActivity: ChallengeActivity): Boolean {
        val challenge = challengeActivity.challengeResolver.challenge
        return challenge.result?.awardCertificate != null
    }

    override fun promote(challengeActivity: ChallengeActivity) {
        if(!canPromote(challengeActivity)) {
            return
        }
        val challenge = challengeActivity.challengeResolver.challenge
        challenge.result?.let{ result ->
            result.awardCertificate?.let {award->
                AppServices.AnalyticsTracker.analytics().trackPage(challengeActivity, "award_certificate", "")
                AwardCertificateNavigator.show(challengeActivity, award, true, false, false)
            }
        }
    }
}
