package jp.co.renmeto.quiz_kit.model.challenge.common

/**
 * Where a challenge stands: the current question index and, for survival, the round, combo,
 * points and life left.
 */
data class ChallengeStatus(
    var index: Int = 0,
    var round: Int = 1,
    var combo: Int = 0,
    var point: Long = 0L,
    var life: Long = 0L,
    var maruCount: Int = 0,
    var userAnswersCount: Int = 0
)
