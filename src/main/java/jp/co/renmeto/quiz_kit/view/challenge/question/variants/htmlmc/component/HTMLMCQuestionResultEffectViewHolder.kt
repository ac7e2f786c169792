/*
 * Result-effect view holder for HTML multiple-choice questions, building on the parent's
 * icon-based result effect. At construction it finds an optional question-index text view,
 * collapsing it to zero height when the description view renders the index, and switches off the
 * next-button animation. The sound button comes from HTMLUtils and is added to the holder's root
 * view. When a question is set, the parent runs first, then the index text is refreshed from the
 * app type for the current challenge.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.PlaySoundImageButton

class HTMLMCQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity,
                                           layoutResID: Int,
                                           isShowAnswerOnlyMaru: Boolean,
                                           hasAnswerView: Boolean,
                                           iconViewHiddenAfterShowEffect: Boolean,
                                           isDescriptionViewRenderQuestionIndex: Boolean)
    : IconQuestionResultEffectViewHolder(challengeActivity, layoutResID, isShowAnswerOnlyMaru, hasAnswerView, iconViewHiddenAfterShowEffect) {

    /**
     * Null when the layout has no qk_challenge_question_index view; every later use is a safe
     * call, so such layouts skip the index text.
     */
    private val questionIndexView: TextView? =
                    view.findViewById<TextView>(R.id.qk_challenge_question_index)?.apply {
                        if (isDescriptionViewRenderQuestionIndex) {
                            layoutParams = layoutParams.apply { height = 0 }
                        }
                    }
    init {
        isNextButtonAnimation = false
    }

    override fun initSoundButton(): PlaySoundImageButton {
        val button = HTMLUtils.createPlaySoundImageButton(view.context)
        view.addView(button)
        return button

    }

    override fun onSetQuestion(challengeActivity: ChallengeActivity, challenge: Challenge, question: Question?) {
        super.onSetQuestion(challengeActivity, challenge, question)
        questionIndexView?.apply {
            context?.let {
                text = AppServices.current().appType.getChallengeQuestionIndexString(it, challenge)
            }
        }
    }

}
