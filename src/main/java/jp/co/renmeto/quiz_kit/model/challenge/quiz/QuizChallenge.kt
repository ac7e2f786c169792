package jp.co.renmeto.quiz_kit.model.challenge.quiz

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeResult
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.service.quiz.QuizChallengeService

/**
 * A challenge of one quiz: its challengeQuestions(), timed by the category's challenge time.
 */
open class QuizChallenge(val quiz: Quiz) :
    Challenge(quiz.quizCategory, quiz.challengeQuestions(), quiz.quizCategory.challengeTime) {

    override val challengeID: String
        get() = "${quizCategory.id}/${quiz.id}"

    override val challengeResultID: String
        get() = challengeID

    override val canChallenge: Boolean
        get() = quiz.questions.isNotEmpty()

    /** The next quiz of the category; none after the last one. */
    override val nextChallenge: Challenge?
        get() = if (quiz.indexInQuizCategory < quizCategory.quizzes.loadedQuizzes.size - 1) QuizChallenge(quiz.nextQuiz()) else null

    override val retryChallenge: Challenge?
        get() = QuizChallenge(quiz.sameQuiz())

    override fun getName(context: Context): String = quiz.generatePankuzu()

    override fun buildChallengeService(): ChallengeService = QuizChallengeService(this)

    /**
     * Scores the answers (the category's score per right answer), levels them 0..5 by the share of
     * right answers, keeps the record time of an all-right run, and updates the quiz and category
     * counts. A category cleared by this run brings its award certificate.
     */
    override fun calculateResult() {
        val wasCleared = quizCategory.isCleared
        val clearedBefore = quiz.clearedQuestionsCount
        val challengedBefore = quiz.challengedQuestionsCount
        val maru = maruCount
        val isClear = answerCount > 0 && maru == answerCount
        var isNewRecordTime = false
        if (isClear) {
            quiz.addMantenCount()
            if (challengeTime > 0) isNewRecordTime = quiz.updateRecordMillTime(answeringMillTime)
        }
        quiz.updateStatus()
        quizCategory.updateStatus()
        val level = if (answerCount == 0) 0 else if (isClear) 5 else maru * 5 / answerCount
        result = ChallengeResult(
            score = maru * quizCategory.questionScore,
            level = level,
            isClear = isClear,
            recordTime = if (isClear) answeringMillTime else 0L,
            isNewRecordTime = isNewRecordTime,
            statusChanged = isClear || quiz.clearedQuestionsCount != clearedBefore || quiz.challengedQuestionsCount != challengedBefore,
            awardCertificate = if (!wasCleared && quizCategory.isCleared) quizCategory.awardCertificate else null
        )
    }
}
