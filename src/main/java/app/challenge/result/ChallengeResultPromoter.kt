package app.challenge.result

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * The style's promoter (view.result.base) with the check a builder's promoter chain asks first.
 */
interface ChallengeResultPromoter : jp.co.renmeto.quiz_kit.view.result.base.ChallengeResultPromoter {
    fun canPromote(challengeActivity: ChallengeActivity): Boolean
}
