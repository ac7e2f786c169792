/*
 * Reuses the Shuriken builder but changes two parts. The content view holder is built by the
 * superclass first and then, if it has a description view, that view gets a white background. The
 * result effect is an IconQuestionResultEffectViewHolder taking the inherited hasAnswerView flag
 * and a final argument of true.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.graphics.Color
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder

class KanbunQuestionChallengeActivityBuilder : ShurikenQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        val qcv = super.buildQuestionContentViewHolder(challengeActivity)
        val questionDescriptionView = qcv.questionDescriptionView
        // The safe call skips the background change when the holder has no description view.
        questionDescriptionView?.setBackgroundColor(Color.WHITE)
        return qcv
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder = IconQuestionResultEffectViewHolder(
            challengeActivity, isQuestionEffectViewShowOnlyMaru, questionResultContentGenerator.hasAnswerView, true)
}
