/*
 * Adapts the default result content for card drills. The answer and user-description labels are
 * turned off, and the icon view is never hidden after the effect. The hint is returned as gray
 * HTML only while the card drill hint feature is enabled.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_result

import android.content.Context

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.feature.CardDrillHintFeature
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

open class CardDrillQuestionResultContentGenerator(challenge: Challenge, isBookmarkEnabled: Boolean) :
    DefaultQuestionResultContentGenerator(challenge, isBookmarkEnabled, false) {

    override fun hasAnswerLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun hasUserDescriptionLabelFrom(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun generateHintDescriptionFrom(context: Context, userAnswer: UserAnswer): String {
        // The raw hint is wrapped in an HTML font tag. With the feature off, the empty string
        // matches what the base class returns.
        return if (CardDrillHintFeature.enabled(context)) {
            "<font color='gray'>" + userAnswer.question.hintDescription + "</font>"
        } else {
            ""
        }
    }

}
