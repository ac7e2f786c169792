package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.entity.data.WritingResultModel
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion

/**
 * Scores written answers and keeps the latest result for the result screen, the score and the
 * inquiry mail.
 */
interface WritingScoringUseCase {
    /** "score/max" of the valid perspectives of the latest result; "" before any scoring. */
    val totalScore: String

    /** Scores [answerText] for [question] and keeps it as the latest result. */
    fun score(question: IQuestion, answerText: String): WritingResultModel

    /** The latest result; null before any scoring. */
    fun getResult(): WritingResultModel?

    /** The answer and its scores as the text of an inquiry about the scoring. */
    fun makeInquiryString(): String
}
