package jp.co.renmeto.quiz_kit.model.challenge.common

import android.content.Context
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeBuilderType
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

/**
 * One run through a list of questions: the answers given, the time spent answering and, once
 * finished, the result.
 */
abstract class Challenge(
    val quizCategory: QuizCategory,
    questions: List<Question>,
    val challengeTime: Int
) {
    protected var questions: List<Question> = questions
    val status = ChallengeStatus()
    val userAnswers: MutableList<UserAnswer> = ArrayList()
    var result: ChallengeResult? = null
        protected set
    var answeringMillTime: Long = 0L
        private set

    val type: ChallengeBuilderType
        get() = quizCategory.challengeType

    open val answerCount: Int
        get() = questions.size

    /** The question at the current index; the last one once the challenge is finished. */
    val currentQuestion: Question
        get() = questions[status.index.coerceAtMost(questions.size - 1)]

    open val isFinish: Boolean
        get() = status.index >= answerCount

    val isLastQuestion: Boolean
        get() = status.index == answerCount - 1

    open val isLastChallenge: Boolean
        get() = nextChallenge == null

    val hasSoundPath: Boolean
        get() = quizCategory.questions.hasSoundPath

    val hasAnswerExplanation: Boolean
        get() = quizCategory.questions.hasAnswerExplanation

    val isMaruBatsu: Boolean
        get() = quizCategory.questions.isMaruBatsu

    val is2Taku: Boolean
        get() = quizCategory.questions.is2Taku

    val maruCount: Int
        get() = userAnswers.count { it.answerKind == AnswerKind.MARU }

    /** What the last answer changed in the status; only survival keeps it. */
    open val diff: ChallengeStatus?
        get() = null

    abstract val challengeID: String
    abstract val challengeResultID: String
    abstract val canChallenge: Boolean
    abstract val nextChallenge: Challenge?
    abstract val retryChallenge: Challenge?

    abstract fun getName(context: Context): String
    abstract fun calculateResult()
    abstract fun buildChallengeService(): ChallengeService

    /** Records the answer and marks its question challenged (and cleared when right). */
    open fun addUserAnswer(userAnswer: UserAnswer) {
        userAnswers.add(userAnswer)
        userAnswer.question.isChallenged = true
        if (userAnswer.answerKind == AnswerKind.MARU) userAnswer.question.isCleared = true
    }

    /** Replaces the last answer, e.g. when a first wrong answer is retried. */
    fun replaceLastUserAnswer(userAnswer: UserAnswer) {
        if (userAnswers.isNotEmpty()) userAnswers.removeAt(userAnswers.size - 1)
        addUserAnswer(userAnswer)
    }

    open fun goNext() {
        // A daimon answers all its questions on one page, so the move after that page finishes it.
        if (quizCategory.isDaimon) status.index = answerCount else status.index++
    }

    fun addAnsweringMillTime(millTime: Long) {
        answeringMillTime += millTime
    }

    open fun pauseChallenge() {}

    fun collectAllQuestions(): List<Question> = questions
}
