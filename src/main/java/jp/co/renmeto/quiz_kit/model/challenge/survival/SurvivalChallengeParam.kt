package jp.co.renmeto.quiz_kit.model.challenge.survival

/**
 * The life rules of a survival run, in milliseconds: the life at the start, its ceiling, what a
 * right answer adds and what a wrong or timed-out one takes.
 */
class SurvivalChallengeParam(
    val initialLife: Int,
    val maxLife: Int,
    val maruLife: Int,
    val batsuLife: Int
) {
    companion object {
        val NORMAL_PARAM = SurvivalChallengeParam(30_000, 60_000, 3_000, 5_000)
        val MC_WORD_PARAM = SurvivalChallengeParam(20_000, 40_000, 2_000, 5_000)
        val MC_DESCRIPTION_PARAM = SurvivalChallengeParam(40_000, 80_000, 4_000, 5_000)
    }
}
