/*
 * Concrete result dialog whose create factory builds the fragment and fills its arguments from the
 * activity's current challenge.
 */
package app.challenge.result

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class ChallengeResultInterstitial : BaseChallengeResultInterstitial() {
	companion object {
		fun create(challengeActivity: ChallengeActivity): ChallengeResultInterstitial {
			val instance = ChallengeResultInterstitial()
			putArguments(instance, challengeActivity)
			return instance
		}
	}
}
