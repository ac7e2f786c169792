/*
 * Shows the result icon for a manual kanji-reading answer. A correct (MARU) answer gets one of two
 * circle images, chosen by the challenge status. Every other answer kind gets the batsu image.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import android.view.View
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.IconQuestionResultEffectViewHolder

class KanjiYomiManualQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity, isShowAnswerOnlyMaru: Boolean, hasAnswerView: Boolean, iconViewHiddenAfterShowEffect: Boolean) : IconQuestionResultEffectViewHolder(challengeActivity, isShowAnswerOnlyMaru, hasAnswerView, iconViewHiddenAfterShowEffect) {
    override fun showIconImageView(challenge: Challenge, userAnswer: UserAnswer) {
        when (userAnswer.answerKind) {
            AnswerKind.MARU -> {
                // Status index 4 selects the qk_answer_maru_1 image; any other status uses
                // qk_answer_maru.
                if (challenge.status.index == 4) {
                    iconImageView.setImageResource(R.drawable.qk_answer_maru_1)
                } else {
                    iconImageView.setImageResource(R.drawable.qk_answer_maru)
                }
            }
            else -> {
                iconImageView.setImageResource(R.drawable.qk_answer_batsu)
            }
        }
        // bringToFront raises the icon above its sibling views so the other views in the layout do
        // not cover the effect.
        iconImageView.visibility = View.VISIBLE
        iconImageView.bringToFront()
    }
}
