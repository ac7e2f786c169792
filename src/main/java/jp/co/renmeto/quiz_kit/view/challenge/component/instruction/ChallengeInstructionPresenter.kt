/*
 * Contract for objects that open a detailed question-statement screen from ChallengeActivity, with
 * a flag controlling that.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.instruction

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

interface ChallengeInstructionPresenter {
    /**
     * ChallengeActivityから呼び出された場合に表示出来るのか否か
     */
    var canPresentViaShowExtraDescriptionButton: Boolean

    /**
     * 問題文の詳細を表す画面を表示する
     */
    fun presentInstruction(challengeActivity: ChallengeActivity)
}
