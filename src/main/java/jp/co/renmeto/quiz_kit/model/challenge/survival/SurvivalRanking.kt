package jp.co.renmeto.quiz_kit.model.challenge.survival

import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeStatus
import java.util.Locale

/**
 * One survival score: right answers, answers given and points, with the title it earns.
 */
class SurvivalRanking(val maruCount: Int, val userAnswersCount: Int, val point: Long) {

    constructor(status: ChallengeStatus) : this(status.maruCount, status.userAnswersCount, status.point)

    /** The points as the share message shows them, e.g. "1,250". */
    val pointString: String
        get() = String.format(Locale.JAPAN, "%,d", point)

    /** Whether this is a played run (at least one answer given). */
    val isValid: Boolean
        get() = userAnswersCount > 0

    /** The title for the number of right answers. */
    val name: String
        get() = when {
            maruCount >= 50 -> "名人"
            maruCount >= 30 -> "達人"
            maruCount >= 10 -> "一人前"
            else -> "見習い"
        }
}
