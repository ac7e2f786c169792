package jp.co.renmeto.quiz_kit.model.challenge.survival

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeResult
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeStatus
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.service.survival.SurvivalChallengeService

/**
 * Endless rounds of QUESTIONS_PER_ROUND random questions of a category while life lasts. Life is
 * time in milliseconds: it runs down with the clock, a right answer adds to it, a wrong or
 * timed-out one takes from it. A right answer scores 10 points per round plus the combo.
 */
class SurvivalChallenge(quizCategory: QuizCategory) :
    Challenge(quizCategory, quizCategory.questions.getRandomQuestions(QUESTIONS_PER_ROUND), 0) {

    val param: SurvivalChallengeParam = quizCategory.challengeActivityBuilder.survivalChallengeParam(quizCategory)

    /** What the last answer did to the status; round is 1 when it finished a round. */
    override var diff = ChallengeStatus(round = 0)
        private set

    init {
        status.life = param.initialLife.toLong()
    }

    override val answerCount: Int
        get() = QUESTIONS_PER_ROUND

    override val isFinish: Boolean
        get() = status.life <= 0

    /** Less than a quarter of the life ceiling left. */
    val isPinch: Boolean
        get() = status.life < param.maxLife / 4

    /** Adds (or with a negative value takes) life, kept between 0 and the ceiling. */
    fun changeTime(millTime: Long) {
        status.life = (status.life + millTime).coerceIn(0L, param.maxLife.toLong())
    }

    override fun addUserAnswer(userAnswer: UserAnswer) {
        super.addUserAnswer(userAnswer)
        val before = status.copy()
        status.userAnswersCount++
        if (userAnswer.answerKind == AnswerKind.MARU) {
            status.maruCount++
            status.combo++
            status.point += 10L * status.round + status.combo
            changeTime(param.maruLife.toLong())
        } else {
            status.combo = 0
            changeTime(-param.batsuLife.toLong())
        }
        // The answer to the last question of a round moves on to the next round.
        if (status.index == QUESTIONS_PER_ROUND - 1 && !isFinish) status.round++
        diff = ChallengeStatus(0, status.round - before.round, status.combo - before.combo, status.point - before.point, status.life - before.life)
    }

    /** After the last question of a round, the next round starts with new questions. */
    override fun goNext() {
        super.goNext()
        if (status.index >= QUESTIONS_PER_ROUND && !isFinish) {
            status.index = 0
            questions = quizCategory.questions.getRandomQuestions(QUESTIONS_PER_ROUND)
        }
    }

    /** Giving up ends the run: its score joins the rankings like a game over. */
    override fun pauseChallenge() {
        if (result == null) calculateResult()
    }

    override val challengeID: String
        get() = "${quizCategory.id}/survival"

    override val challengeResultID: String
        get() = challengeID

    override val canChallenge: Boolean
        get() = quizCategory.questionsCount > 0

    override val nextChallenge: Challenge?
        get() = null

    /** A survival run is no stage of a series, so it is never the last one. */
    override val isLastChallenge: Boolean
        get() = false

    override val retryChallenge: Challenge?
        get() = SurvivalChallenge(quizCategory)

    override fun getName(context: Context): String = quizCategory.name

    override fun buildChallengeService(): ChallengeService = SurvivalChallengeService(this)

    /** Game over: the score joins the category's rankings. */
    override fun calculateResult() {
        quizCategory.survival.addRanking(SurvivalRanking(status))
        result = ChallengeResult(
            score = status.point.toInt(),
            level = (status.maruCount / 10).coerceAtMost(5),
            isClear = false,
            recordTime = 0L,
            isNewRecordTime = false,
            statusChanged = true,
            awardCertificate = null
        )
    }

    companion object {
        const val QUESTIONS_PER_ROUND = 10
    }
}
