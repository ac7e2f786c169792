package app.challenge.result2

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * Runs once the result screen is attached, to carry the challenge on after the ad.
 */
interface PostAdResultHandler {
    fun start(challengeActivity: ChallengeActivity)
}
