/*
 * Plays the sound effects of a quiz challenge: answer chimes, question cues, delayed narration
 * clips and the final result jingle. Clips are played through GR.i(). Narration is posted to a
 * main-looper Handler, so playQuestionSound and playAnswer first cancel anything still pending
 * before they schedule a new clip. The BGM, tick, hint and first-result hooks are empty here and
 * open for subclasses. playQuestion and playQuestionSound are paired: when the question has its
 * own sound and isPlayQuestionSound is on, only the narration plays and the generic cue is
 * skipped.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.os.Handler
import android.os.Looper
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeResult
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

/**
 * With the defaults, only correct answers get a chime; the incorrect sound plays only when
 * isPlayQuestionResultOnlyMaru is turned off.
 */
open class ChallengeMusicPlayer @JvmOverloads constructor(
    var isPlayQuestionResult: Boolean = true,
    var isPlayQuestionResultOnlyMaru: Boolean = true,
    val maruQuestionResultSoundResID: Int = R.raw.qk_challenge_question_answer_maru,
    val batsuQuestionResultSoundResID: Int = R.raw.qk_challenge_question_answer_batsu,
) {
    /**
     * Bound to the main looper, so delayed narration always runs on the UI thread, whatever thread
     * schedules it.
     */
    private val handler: Handler

    var isPlayQuestionSound: Boolean = true
    var isPlayQuestionLevel2Sound: Boolean = false

    init {
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Returns true when the app type's flag is false, and in that case playQuizResult2 returns
     * without playing anything.
     */
    private fun challengeMusicPlayerIsPlayQuizResult2(): Boolean {
        return !AppServices.current().appType.challengeMusicPlayerIsPlayQuizResult2
    }

    private fun getChallengeResult(challenge: Challenge): ChallengeResult? {
        return challenge.result
    }

    private fun getChallengeResultLevel(challengeResult: ChallengeResult?): Int {
        return challengeResult?.level ?: 0
    }

    private fun hasAwardCertificate(challengeResult: ChallengeResult?): Boolean {
        return challengeResult?.awardCertificate != null
    }

    open fun playQuestionBGM(context: Context, challenge: Challenge) {
    }

    open fun stopQuestionBGM(context: Context, challenge: Challenge) {
    }

    open fun stopQuestionBGMOnChallengeResult(context: Context, challenge: Challenge) {
    }

    /**
     * The flag pair chooses the outcome. isPlayQuestionResult false plays nothing. OnlyMaru false
     * plays the maru or batsu clip for the answer kind. OnlyMaru true plays the maru clip only for
     * MARU answers and stays silent otherwise.
     */
    open fun playQuestionResult(context: Context, challenge: Challenge, userAnswer: UserAnswer) {
        if (!isPlayQuestionResult) {
            return
        }

        if (!isPlayQuestionResultOnlyMaru) {
            if (userAnswer.answerKind == AnswerKind.MARU) {
                GR.i().oggSoundPlayer.play(maruQuestionResultSoundResID)
            } else {
                GR.i().oggSoundPlayer.play(batsuQuestionResultSoundResID)
            }
        } else {
            if (userAnswer.answerKind != AnswerKind.MARU) {
                return
            }
            GR.i().oggSoundPlayer.play(maruQuestionResultSoundResID)
        }
    }

    /**
     * Cancels any pending narration, then plays the answer clip 600 ms later if the question has
     * one.
     */
    open fun playAnswer(context: Context, question: Question) {
        removePlayDescriptionCallBack()
        if (question.hasAnswerSound) {
            playDescription(context, question.answerSoundPath, 600)
        }
    }

    open fun playQuestionSound(context: Context, challenge: Challenge) {
        removePlayDescriptionCallBack()

        val iQuestion = challenge.currentQuestion
        // Stops the other sounds at once, so the narration that starts 500 ms later does not
        // overlap them.
        if (isPlayQuestionSound && iQuestion.hasSound) {
            GR.i().stopSounds()
            playDescription(context, challenge.currentQuestion.soundPath, 500)
        }
    }

    open fun playTick(context: Context, challenge: Challenge) {
    }

    /**
     * Returns early in exactly the case where playQuestionSound narrates, so the generic cue and
     * the narration never both play.
     */
    open fun playQuestion(context: Context, challenge: Challenge) {
        val iQuestion = challenge.currentQuestion
        if (isPlayQuestionSound && iQuestion.hasSound) {
            return
        }

        if (isPlayQuestionLevel2Sound && challenge.isLastQuestion) {
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_question_level2)
        } else {
            GR.i().oggSoundPlayer
                .play(AppServices.resources().challengeQuestionSoundResID())
        }
    }

    open fun playQuizResult1(context: Context, challenge: Challenge) {
    }

    /**
     * Plays nothing when the result carries an award certificate. Otherwise a result of level 3
     * plays challengeResultIDs[3], and a missing result falls back to level 0.
     */
    open fun playQuizResult2(context: Context, challenge: Challenge) {
        val challengeResult = getChallengeResult(challenge)
        if (hasAwardCertificate(challengeResult)) {
            return
        }

        if (challengeMusicPlayerIsPlayQuizResult2()) {
            return
        }

        // The level indexes the six-entry table, so it has to lie between 0 and 5.
        GR.i().oggSoundPlayer
            .play(challengeResultIDs[getChallengeResultLevel(challengeResult)])
    }

    open fun playHint(context: Context, challenge: Challenge) {
    }

    /**
     * An empty path schedules nothing. The resource ID is resolved only when the delayed callback
     * runs, not when it is posted.
     */
    protected fun playDescription(context: Context, soundPath: String, delayMillis: Int) {
        if (soundPath.isEmpty()) return
        handler.postDelayed({
            GR.i().play(
                context,
                QuizDisplayUtils.getRawResourceId(context, soundPath)
            )
        }, delayMillis.toLong())
    }

    protected fun removePlayDescriptionCallBack() {
        // Passing null removes every callback and message on this handler, which cancels all
        // pending narration clips.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Holds the result jingles, indexed by result level from 0 to 5.
         */
        val challengeResultIDs = intArrayOf(
            R.raw.qk_challenge_result_level_0,
            R.raw.qk_challenge_result_level_1,
            R.raw.qk_challenge_result_level_2,
            R.raw.qk_challenge_result_level_3,
            R.raw.qk_challenge_result_level_4,
            R.raw.qk_challenge_result_level_5,
        )
    }
}
