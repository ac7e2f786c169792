/*
 * Presenter that does nothing. The flag starts false, and presentInstruction ignores the activity
 * it is given.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.instruction

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * 特に何もしないNullオブジェクト
 */
class NullChallengeInstructionPresenter : ChallengeInstructionPresenter {
    override var canPresentViaShowExtraDescriptionButton: Boolean = false

    override fun presentInstruction(challengeActivity: ChallengeActivity) {

    }

    companion object{
        /**
         * One shared instance, whose flag is a var, so a change made through it is seen by every
         * caller.
         */
        @JvmStatic
        val I = NullChallengeInstructionPresenter()
    }
}
