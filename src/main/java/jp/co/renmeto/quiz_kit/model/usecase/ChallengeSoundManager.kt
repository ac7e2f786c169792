/*
 * Declares the sound resource ids a challenge plays, each null when no sound applies, and lists
 * six challenge-result sounds.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.R

interface ChallengeSoundManager {
    val startQuestionSE: Int?
    val showQuestionResultSE: Int?
    val showChallengeResultSE: Int?
    val answerSE: Int?
    val questionSound: Int?
    val challengeBGM: Int?

    companion object {
        // The index matches the level suffix, 0 to 5, and any index outside that range throws.
        val CHALLENGE_RESULT_IDS = intArrayOf(
            R.raw.qk_challenge_result_level_0,
            R.raw.qk_challenge_result_level_1,
            R.raw.qk_challenge_result_level_2,
            R.raw.qk_challenge_result_level_3,
            R.raw.qk_challenge_result_level_4,
            R.raw.qk_challenge_result_level_5
        )
    }

}
