/*
 * Builds the QA challenge pieces by overriding three factory methods of
 * NinjaQAQuestionChallengeActivityBuilder. The content holder gets the ten digit buttons and the
 * activity's style, the effect holder gets the QA effect, and the result holder gets the drill
 * result. All other parts come from the parent.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component.QAQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component.QAQuestionResultEffectViewHolder

/**
 * Builder for QA challenges: the digits of the answer are blanks, filled in with the number
 * buttons; a filled-in right answer shows the QA effect.
 */
class QAQuestionChallengeActivityBuilder : NinjaQAQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =
        QAQuestionContentViewHolder(challengeActivity, DIGITS, true, 0, challengeActivity.qkStyle())

    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder =
        QAQuestionResultEffectViewHolder(challengeActivity, challengeActivity.qkStyle())

    /**
     * The effect holder passed in is handed on, with the parent's questionResultContentGenerator,
     * to the drill result holder.
     */
    override fun buildQuestionResultViewHolder(
        challengeActivity: ChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder =
        DrillQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder, 1000, 2000)

    companion object {
        // The buttons list 1 to 9, then 0; the private companion array is one instance shared by
        // every builder.
        private val DIGITS = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")
    }
}
