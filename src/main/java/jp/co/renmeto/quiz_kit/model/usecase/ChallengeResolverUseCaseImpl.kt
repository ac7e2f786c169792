/*
 * Drives one challenge at a time. Answers are added to the current question, and setNextQuestion
 * advances; once the challenge finishes, it computes the result and saves it if its status
 * changed. update always replaces the challenge and its service together, so the service matches
 * the held challenge. Moving to a next or retry challenge goes through setChallenge, which reports
 * completion, a refusal message or finish.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.SurvivalChallengeMusicPlayer

class ChallengeResolverUseCaseImpl(challenge: Challenge) : ChallengeResolverUseCase {
    override var soundManager: ChallengeSoundManager? = null
        private set
    override var challenge: Challenge = challenge
        private set

    override var challengeService: ChallengeService = challenge.buildChallengeService()
        private set

    /**
     * QA-type challenges show the result at once, while other types wait 500 ms.
     */
    override val challengeResultViewShowDelay: Long
        get() = if (challenge.type.isQA) 0L else 500L
    /**
     * QA challenges use the empty string resource instead of the service's title.
     */
    override val challengeResultTitleResID: Int
        get() = if (challenge.type.isQA) {
            R.string.qk_empty
        } else challengeService.challengeResultTitleResID

    override val question: IQuestion?
        get() {
            // Returns null once the challenge is finished, even though currentQuestion is still
            // available.
            if (challenge.isFinish) { return null}

            return challenge.currentQuestion
        }

    override fun setupSound(player: ChallengeMusicPlayer) {
        // Passes this use case to the sound manager. Only a survival player supplies a background
        // music id, and other players pass null.
        soundManager = ChallengeSoundManagerImpl(
            this,
            player is SurvivalChallengeMusicPlayer,
            player.isPlayQuestionResult,
            player.isPlayQuestionResultOnlyMaru,
            player.maruQuestionResultSoundResID,
            player.batsuQuestionResultSoundResID,
            player.isPlayQuestionSound,
            player.isPlayQuestionLevel2Sound,
                    if (player is SurvivalChallengeMusicPlayer) { player.bgmResourceId } else null
        )
    }

    override fun update(challenge: Challenge) {
        this.challenge = challenge
        this.challengeService = challenge.buildChallengeService()
    }

    override fun setNextQuestion() {
        challenge.goNext()

        // The result is calculated only when goNext finishes the challenge. saveRecord(true) then
        // writes only if the status changed.
        if (challenge.isFinish) {
            challenge.calculateResult()

            saveRecord(true)
        }
    }

    override fun setNextChallenge(completion: () -> Unit, failed: (Int) -> Unit, finish: () -> Unit) {
        val next = challenge.nextChallenge

        if (next != null) {
            setChallenge(next, completion, failed, finish)
        } else {
            finish()
        }
    }

    override fun setRetryChallenge(
        completion: () -> Unit,
        failed: (Int) -> Unit,
        finish: () -> Unit
    ) {
        val retry = challenge.retryChallenge

        if (retry != null) {
            setChallenge(retry, completion, failed, finish)
        } else {
            finish()
        }
    }

    override fun answerWith(choice: String) {
        // The checked answer and the raw choice string are both recorded with the current
        // question.
        val c = challenge.currentQuestion.answerForString(choice)
        val ua = UserAnswer(challenge.currentQuestion, c, choice)

        challenge.addUserAnswer(ua)
    }

    /**
     * With ifNeeded true, it saves only when a result exists and its status changed, so a null
     * result skips saving. With ifNeeded false, it always saves.
     */
    override fun saveRecord(ifNeeded: Boolean) {
        if (ifNeeded) {
            if (challenge.result?.statusChanged == true) {
                challengeService.save()
            }
        } else {
            challengeService.save()
        }
    }

    private fun setChallenge(
        challenge: Challenge,
        completion: () -> Unit,
        failed: (Int) -> Unit,
        finish: () -> Unit
    ) {
        // The candidate replaces the current challenge only if it can be played. Otherwise the
        // current service decides: a nonzero message id goes to failed, and zero means finish.
        if (challenge.canChallenge) {
            update(challenge)
            completion()
        } else if (challengeService.cannotChallengeMessageResID != 0) {
            failed(challengeService.cannotChallengeMessageResID)
        } else {
            finish()
        }
    }
}
