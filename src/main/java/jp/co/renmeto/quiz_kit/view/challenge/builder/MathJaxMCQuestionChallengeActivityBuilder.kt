/*
 * Adapts the multiple-choice challenge setup to MathJax content. The content view holder, result
 * generator and result view holder are swapped for MathJax variants, and the question bar gets a
 * pass button labelled with R.string.qk_answer. The instruction presenter and survival parameters
 * come unchanged from MCQuestionChallengeActivityBuilder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax.MathJaxDrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax.MathJaxMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax.MathJaxQuestionResultContentGenerator

class MathJaxMCQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    override fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem {
        return PassQuestionBarButtonItem(R.string.qk_answer)
    }

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return MathJaxMCQuestionContentViewHolder(challengeActivity)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return MathJaxQuestionResultContentGenerator.I
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: ChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Takes the generator from the builder's questionResultContentGenerator property, together
        // with the effect view holder passed in.
        return MathJaxDrillQuestionResultViewHolder(
            challengeActivity,
            questionResultContentGenerator, questionResultEffectViewHolder
        )
    }

    override fun hasBanner(): Boolean {
        // A footer banner is shown only when the configured footer ad spot's network name is
        // exactly "AdGeneration". Any other name, including one that differs only in case, gives
        // false.
        return AppServices.config().footerBannerAdSpot.adNetwork.name == "AdGeneration"
    }
}
