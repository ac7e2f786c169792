package jp.co.renmeto.quiz_kit.model.challenge.common

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate

/**
 * The outcome of a finished challenge. level runs from 0 (no right answer) to 5 (all right);
 * statusChanged tells whether the progress to save changed.
 */
class ChallengeResult(
    val score: Int,
    val level: Int,
    val isClear: Boolean,
    val recordTime: Long,
    val isNewRecordTime: Boolean,
    val statusChanged: Boolean,
    val awardCertificate: AwardCertificate?
)
