package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface

/**
 * Holds the current question timer and the answering state of the challenge screen.
 */
interface QuestionTimerUseCase {
    val isAnswering: Boolean

    fun canReceiveAnswer(): Boolean
    fun pauseAnswering()
    fun resumeAnswering(delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>)
    fun setTimer(timer: QuestionTimerInterface)
    fun startAnswering()

    /**
     * Returns the passed time of the run being ended, in milliseconds.
     */
    fun stopAnswering(): Long
}
