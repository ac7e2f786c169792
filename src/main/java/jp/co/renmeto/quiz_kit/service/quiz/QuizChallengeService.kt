/*
 * Adapts a QuizChallenge to ChallengeService. It exposes result values such as the score and
 * record time, chooses the result-screen strings and buttons, builds the sub-score HTML, and
 * writes the quiz through the repository. A snapshot of each question's bookmark state is taken at
 * construction and again after every write, and save compares the current states against it.
 * Before a result exists, save writes only on a bookmark change. The first save after a result
 * appears always writes. Later saves write again only on bookmark changes.
 */
package jp.co.renmeto.quiz_kit.service.quiz

import android.content.Context

import java.util.Locale

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

/**
 * 問題チャレンジのサービス
 */
open class QuizChallengeService(override val challenge: QuizChallenge) : ChallengeService {

    /**
     * Set by the first save that runs once a result exists; after that, save writes only when a
     * bookmark differs from the snapshot.
     */
    private var mChangedStatusSavedOnChallenge = false
    /**
     * Holds one entry per question in order, so index i matches challenge.quiz.questions[i].
     */
    private var bookmarkStatuses = listOf<Boolean>() // ブックマークの保存状態を記録しておく

    init {
        // Taking the snapshot here means a save before any bookmark toggle finds no difference and
        // writes nothing.
        saveBookmarkStatus()
    }

    /* computed properties */

    /*
     * 賞状を持ってるかどうか。
     * - チャレンジのカテゴリーが賞状獲得済みパターン。
     */
    private val hasCategoryAwardCertificate: Boolean
        get() = challenge.quizCategory.isCleared

    /* 記録タイムを表示するかどうか */
    private val hasRecord: Boolean
        get() = challenge.challengeTime > 0 && challenge.quiz.isShowRecordTimeOnChallengeResult

    /**
     * Walks the snapshot's indices and returns true at the first question whose current bookmark
     * differs; for example, snapshot [false, true] against current [false, false] returns true at
     * index 1.
     */
    private fun isBookmarkUpdated(): Boolean {
        val count = bookmarkStatuses.size
        for (i in 0 until count) {
            val newState = challenge.quiz.questions[i].isBookmarked
            if (bookmarkStatuses[i] != newState) {
                return true
            }
        }
        return false
    }

    private fun saveBookmarkStatus() {
        bookmarkStatuses = challenge.quiz.questions.map { it.isBookmarked }
    }

    // チャレンジ
    val quiz: Quiz
        get() = challenge.quiz

    /**
     * 未クリアの問題数.
     */
    val unclearedQuestionsCount: Int
        get() = challenge.quizCategory.unclearedQuestionsCount

    /**
     * ユーザーのスコア
     */
    val scoreValue: String
        get() {
            // Chooses the score source by the current question's type: writing questions read the
            // total from the shared writing scoring use case instead of the challenge result.
            if (challenge.currentQuestion.questionType == QuestionType.WRITING) {
                return WritingScoringUseCaseImpl.shared.totalScore
            }
            // With no result, the safe call yields null, and toString gives the text "null".
            return challenge.result?.score.toString()
        }

    val isNewRecordTime: Boolean
        get() = challenge.result?.isNewRecordTime ?: false

    /**
     * ユーザーのレコードタイム
     */
    val recordTime: Double
        get() {
            // Converts milliseconds to seconds: 12345 ms gives 12.345, and no result gives 0.0.
            return (challenge.result?.recordTime ?: 0L) / 1000.0
        }

    /* ChallengeService */
    override val pauseTitleResID: Int
        get() = R.string.qk_challenge_pause

    override val pauseMessageResID: Int
        get() = R.string.qk_challenge_give_up_message

    override val pauseActionResID: Int
        get() = R.string.qk_challenge_give_up

    override val challengeResultImageResID: Int
        get() = AppServices.analyticsTracker.challengeResultImages().challengeResultImageResourceID(challenge)

    override val challengeResultTitleResID: Int
        get() = R.string.qk_result

    override val cannotChallengeMessageResID: Int
        get() = challenge.quiz.cannotChallengeMessage

    override fun getSubScoreHTML(context: Context): String {

        // Gives a small red "record updated" prefix with a trailing space only when a result
        // exists and is a new record; otherwise it gives an empty string.
        val newRecordTime = challenge.result?.let { result ->
            if (result.isNewRecordTime) {
                String.format(Locale.JAPAN, "<font color=#FF0000><small>%s</small></font> ", context.getString(R.string.qk_record_updated))
            } else {
                ""
            }
        } ?: ""

        val manten = context.getString(R.string.qk_manten)
        val recordString = context.getString(R.string.qk_record)
        // The record time is shown in red to one decimal place, so 12345 ms appears as 12.3,
        // followed by the seconds label.
        val textManten: String = String.format(
            Locale.JAPAN,
            "%s%s%s <font color=#FF0000>%.1f</font> %s",
            newRecordTime,
            manten,
            recordString,
            (challenge.result?.recordTime ?: 0L) / 1000.0, context.getString(R.string.qk_seconds))

        // All three candidate strings are built on every call, even though the when below returns
        // only one.
        val pointsStrFormat: String = context.getString(R.string.qk_award_certificate_until_get, challenge.quizCategory.unclearedQuestionsCount)

        // Order matters: a shown record time wins over a held certificate; a certificate alone
        // gives an empty string; otherwise the message with the uncleared-question count is shown.
        return when {
            this.hasRecord -> textManten
            this.hasCategoryAwardCertificate -> ""
            else -> pointsStrFormat
        }
    }

    override val hasSubScore: Boolean
        get() {
            return when {
                // This follows the branches of getSubScoreHTML: with a record, the sub-score shows
                // only for a clear result; without one, it is hidden exactly when the certificate
                // case returns an empty string.
                this.hasRecord -> challenge.result?.isClear ?: false
                else -> !this.hasCategoryAwardCertificate
            }
        }
    override val hasRetryButton: Boolean
        get() = true

    override val hasNextButton: Boolean
        get() = quiz.hasNextButton

    override val hasGotoTopButton: Boolean
        get() = quiz.hasGotoTopButton

    override val hasRetryAd: Boolean
        get() = quiz.hasRetryAd

    /* /ChallengeService */

    override fun save() {
        val result = challenge.result
        if (result == null) {
            //まだチャレンジの結果が出てない段階でのブックマークの更新
            if (isBookmarkUpdated()) {
                saveBookmarkStatus()
                AppServices.analyticsTracker.quizRepository().saveQuiz()
            }
        } else if (!mChangedStatusSavedOnChallenge) {
            // The first save after a result appears writes even if no bookmark changed, and the
            // flag stops this branch from running again.
            mChangedStatusSavedOnChallenge = true
            saveBookmarkStatus()
            AppServices.analyticsTracker.quizRepository().saveQuiz()
        } else if (isBookmarkUpdated()) {
            saveBookmarkStatus()
            AppServices.analyticsTracker.quizRepository().saveQuiz()
        }
    }
}
