/*
 * Declares the question set of one category for subclasses to implement. It covers flags that
 * describe the questions, counts of cleared and challenged questions, and access by index,
 * position, first, last or random pick. It also has calls to reset the set, update its status and
 * force the cleared count for debugging. The survival parameters may be null.
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * All questions of one category, with the flags and counts the category reads from them.
 */
abstract class QuizCategoryQuestions(val quizCategory: QuizCategory) {
    abstract val hasSoundPath: Boolean
    abstract val isMaruBatsu: Boolean
    abstract val is2Taku: Boolean
    abstract val hasAnswerExplanation: Boolean
    abstract val clearedQuestionsCount: Int
    abstract val challengedQuestionsCount: Int
    abstract val loadedQuestions: List<Question>
    abstract val first: Question
    abstract val last: Question
    abstract val questionsCount: Int
    abstract val survivalChallengeParam: SurvivalChallengeParam?

    abstract fun get(at: Int): Question
    abstract fun getRandomQuestions(count: Int): List<Question>
    abstract fun indexOf(question: Question): Int
    abstract fun random(): Question
    abstract fun reset()
    abstract fun setClearedQuestionsCountForDebug(count: Int)
    abstract fun updateStatus()
}
