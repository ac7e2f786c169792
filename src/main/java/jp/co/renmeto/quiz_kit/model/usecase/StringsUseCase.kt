package jp.co.renmeto.quiz_kit.model.usecase

import text.AttributedText
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

/**
 * Builds the display strings for challenge results: the score and its suffix as formatted text or
 * as sized runs, an optional sub-score, the certificate title, and labelled question, explanation,
 * user-answer and correct-answer texts.
 */
interface StringsUseCase {
    fun subScore(challengeService: ChallengeService): String?
    fun score(challengeService: ChallengeService): String
    fun attributedScore(challengeService: ChallengeService): AttributedText
    fun awardCertificate(category: IQuizCategory): String
    fun mondaiWith(text: String): String
    fun kaisetsuWith(text: String): String
    fun kaitouWith(text: String): String
    fun seikaiWith(text: String): String
}
