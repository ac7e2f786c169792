/*
 * A do-nothing question timer shared through the single instance I: it reports zero allotted and
 * zero passed time, is never valid, ignores start, resume, stop and abort, and always returns an
 * empty delegate list, even after resume is handed new delegates.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface.QuestionTimerDelegateInterface
import kotlin.jvm.JvmField

class NullQuestionTimer private constructor() : QuestionTimerInterface {
    override fun getAllotedMillTime(): Long {
        return 0
    }

    override fun getPassedMillTime(): Long {
        return 0
    }

    override fun isValid(): Boolean {
        return false
    }

    override fun start() {
    }

    override fun resume(newDelegates: List<QuestionTimerDelegateInterface>) {
    }

    override fun stop() {
    }

    override fun abort() {
    }

    override val delegates: List<QuestionTimerDelegateInterface>
        get() = emptyList()

    companion object {
        @JvmField
        val I: NullQuestionTimer = NullQuestionTimer()
    }
}
