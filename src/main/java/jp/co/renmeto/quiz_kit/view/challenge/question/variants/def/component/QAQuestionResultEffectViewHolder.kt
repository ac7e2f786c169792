/*
 * Shows the result banner after an answer: the text view takes the theme's primary colour as its
 * background, and showEffect writes "STAGE CLEAR!" for a correct answer on the last challenge,
 * "GREAT!" for any other correct answer, and clears the text otherwise. The manual-next and
 * question-set hooks do nothing, and the share, next and microphone button getters return null, so
 * this holder supplies none of those buttons.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component

import android.view.View
import android.widget.TextView
import compat.ColorResolver
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder

class QAQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity, theme: QKStyle)
    : QuestionResultEffectViewHolder(challengeActivity, R.layout.qk_challenge_qa_question_result_effect) {

    private val textView: TextView

    init {
        this.textView = view.findViewById<TextView>(R.id.qk_challenge_question_result_effect_text)!!
        this.textView.setBackgroundColor(ColorResolver.resolveColor(challengeActivity, theme.primaryColorResID))
    }

    override fun showEffect(challenge: Challenge, userAnswer: UserAnswer) {
        val ak = userAnswer.answerKind
        // Only MARU counts as correct; every other answer kind takes the blank branch.
        if (ak == AnswerKind.MARU) {
            if (challenge.isLastChallenge) {
                this.textView.text = "STAGE CLEAR!"
            } else {
                this.textView.text = "GREAT!"
            }
        } else {
            this.textView.text = ""
        }
    }

    override fun setIsManualNext(isManualNext: Boolean) {}

    override fun onSetQuestion(challengeActivity: ChallengeActivity, challenge: Challenge, question: Question?) {}

    override val questionShareButton: View?
        get() = null

    override val nextButton: Nothing?
        get() = null

    override val questionMicrophoneButton: View?
        get() = null
}
