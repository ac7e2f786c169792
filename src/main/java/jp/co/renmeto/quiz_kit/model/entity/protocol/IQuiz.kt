package jp.co.renmeto.quiz_kit.model.entity.protocol

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * A quiz of a category: its questions, how many a challenge asks, and its progress.
 */
interface IQuiz : IStudyObject {
    val questions: List<Question>
    val answerCount: Int
    var mantenCount: Int
    var indexInQuizCategory: Int
    var cachedClearedQuestionsCount: Int
    var cachedChallengedQuestionsCount: Int
    val clearedQuestionsCount: Int
    val quizRecordable: Boolean
    val recordTimeString: String
    val maxScore: Int
    val score: Int
    fun questionAtRandom(): Question
    fun reset()
}
