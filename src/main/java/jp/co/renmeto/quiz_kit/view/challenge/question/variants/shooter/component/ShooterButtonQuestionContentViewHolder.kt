/*
 * Builds the shooter button question content from a fixed layout and description view ID. It then
 * links the layout's user input/output view back to this holder and, for non-description question
 * types, overrides that view's button layout.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * ShooterType回答ボタン問題のViewHolder
 */
class ShooterButtonQuestionContentViewHolder(challengeActivity: ChallengeActivity) : ShooterQuestionContentViewHolder(
    challengeActivity,
    R.layout.qk_challenge_shooter_button_question_content,
    R.id.qk_challenge_question_description
) {
    /**
     * constructor
     * @param challengeActivity 回答画面のActivity
     */
    init {
        // The cast assumes the layout's user input/output view is a ShooterButtonUserIOView; any
        // other type throws ClassCastException.
        val ui = userIOView as ShooterButtonUserIOView
        ui.owner = this
        if (!challengeActivity.challengeResolver
                .challenge
                .quizCategory
                .questionType
                .isDescription
        ) {
            // This runs only for question types that are not description types; description types
            // keep the inherited button layout.
            ui.setButtonLayout(5, 3, 5, 3)
        }
    }
}
