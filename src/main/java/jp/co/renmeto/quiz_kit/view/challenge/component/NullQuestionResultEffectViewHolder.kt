/*
 * Stands in for a result-effect view holder when no effect should appear: it wraps a fresh empty
 * FrameLayout, ignores every question, answer and manual-next setting it is given, and offers no
 * microphone, share or next button.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class NullQuestionResultEffectViewHolder(context: Context) :
    QuestionResultEffectViewHolder(FrameLayout(context)) {
    override fun onSetQuestion(
        challengeActivity: ChallengeActivity,
        challenge: Challenge,
        question: Question?
    ) {
    }

    override fun showEffect(challenge: Challenge, userAnswer: UserAnswer) {
    }

    /**
     * All three button views are null, so any caller that reaches for one gets nothing to wire up.
     */
    override val questionMicrophoneButton: View? = null

    override val questionShareButton: View? = null

    override val nextButton: View? = null

    override fun setIsManualNext(isManualNext: Boolean) {
    }
}
