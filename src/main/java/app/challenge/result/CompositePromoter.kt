/*
 * Chains promoters in list order. canPromote is true if any member can promote; promote runs only
 * the first eligible member.
 */
package app.challenge.result

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class CompositePromoter(private val promoters: List<ChallengeResultPromoter>)
	: ChallengeResultPromoter {

	override fun canPromote(challengeActivity: ChallengeActivity): Boolean {
		return promoters.any { it.canPromote(challengeActivity) }
	}

	override fun promote(challengeActivity: ChallengeActivity) {
		promoters.forEach { p ->
			if (p.canPromote(challengeActivity)) {
				p.promote(challengeActivity)
				// Returning here exits promote from the inline forEach, so later promoters are
				// skipped.
				return
			}
		}
	}
}
