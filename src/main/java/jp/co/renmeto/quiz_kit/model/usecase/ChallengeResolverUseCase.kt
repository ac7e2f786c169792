/*
 * Declares the controller for one running challenge. It exposes the challenge, its service, sound
 * settings and result-screen values, and it advances questions, switches to next or retry
 * challenges, records answers and saves records.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer

interface ChallengeResolverUseCase {
    val challenge: Challenge
    val challengeService: ChallengeService
    val soundManager: ChallengeSoundManager?
    val challengeResultViewShowDelay: Long
    val challengeResultTitleResID: Int
    val question: IQuestion?

    fun setupSound(player: ChallengeMusicPlayer)
    fun update(challenge: Challenge)
    fun setNextQuestion()
    /**
     * Exactly one of completion, failed (given a message resource id) or finish reports the
     * outcome.
     */
    fun setNextChallenge(completion: () -> Unit, failed: (Int) -> Unit, finish: () -> Unit)
    fun setRetryChallenge(completion: () -> Unit, failed: (Int) -> Unit, finish: () -> Unit)
    fun answerWith(choice: String)
    fun saveRecord(ifNeeded: Boolean = false)
}
