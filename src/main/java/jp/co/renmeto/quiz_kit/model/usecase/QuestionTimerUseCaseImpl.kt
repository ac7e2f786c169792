/*
 * Tracks whether a question is being answered and passes start, stop, pause and resume on to
 * whichever timer was last set. Until setTimer is called, the timer is NullQuestionTimer.I.
 * startAnswering should run before stopAnswering, or the elapsed time is not meaningful. When
 * answering, pauseAnswering aborts the timer instead of stopping it, so resumeAnswering can
 * continue that same timer.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface

class QuestionTimerUseCaseImpl : QuestionTimerUseCase {

    companion object {
        val shared: QuestionTimerUseCase by lazy {
            QuestionTimerUseCaseImpl()
        }
    }

    private var answering = false

    private var timer: QuestionTimerInterface = NullQuestionTimer.I

    /**
     * Answers are accepted while no real timer is set, while answering is in progress, or while
     * the timer reports itself valid.
     */
    override fun canReceiveAnswer(): Boolean =
        timer == NullQuestionTimer.I || this.isAnswering || timer.isValid()

    override val isAnswering: Boolean
        get() = answering

    override fun pauseAnswering() {
        if (isAnswering) {
            timer.abort() // timer.stop()でなくタイマーの処理を中断させる
        } else {
            stopAnswering()
        }
    }

    override fun resumeAnswering(delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>) {
        timer.resume(delegates)
    }

    override fun setTimer(timer: QuestionTimerInterface) {
        this.timer = timer
    }

    override fun startAnswering() {
        answering = true
        timer.start()
    }

    override fun stopAnswering(): Long {
        answering = false
        // The elapsed time is read before stop() is called, so it comes from the timer while it is
        // still running.
        val passedMillTime = timer.getPassedMillTime()
        timer.stop()
        return passedMillTime // ミリ秒そのままの値
    }
}
