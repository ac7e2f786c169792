/*
 * Ends each question result without showing anything. When auto-next is on, show schedules next()
 * on the main looper after autoNextTime milliseconds, and next() only notifies that this result
 * view holder has finished. Showing the challenge result fires the will-finish and did-finish
 * delegate callbacks back to back, with nothing in between.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.os.Handler
import android.os.Looper

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class NullQuestionResultViewHolder(
    challengeActivity: ChallengeActivity, private val isAutoNext: Boolean
) : QuestionResultViewHolder(challengeActivity, 0) {
    override fun show(challenge: Challenge, userAnswer: UserAnswer) {
        if (isAutoNext) {
            // With autoNextTime at 500, the callback runs half a second after show, and the
            // isFinishing check skips next() if the activity began closing during that wait.
            handler.postDelayed({ if (!challengeActivity.isFinishing) next() }, autoNextTime.toLong())
        }
    }

    override fun showChallengeResult(challenge: Challenge) {
        delegate?.onQuestionResultViewHolderWillFinishShowChallengeResult(this)
        delegate?.onQuestionResultViewHolderDidFinishShowChallengeResult(this)
    }

    override fun setQuestion(challenge: Challenge, question: Question?) {
    }

    override fun next() {
        this.notifyOnQuestionResultViewHolderDidFinish()
    }

    override fun showOnAutoNext(challenge: Challenge, answer: AnswerKind) {
    }

    private val handler: Handler
    private val autoNextTime: Int = 500

    init {
        this.handler = Handler(Looper.getMainLooper())
    }
}
