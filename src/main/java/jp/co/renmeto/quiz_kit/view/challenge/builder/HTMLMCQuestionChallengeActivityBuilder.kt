/*
 * Supplies the HTML multiple-choice versions of the challenge screen parts by overriding builder
 * hooks of DefaultChallengeActivityBuilder. It builds the question content holder from an HTML
 * layout, an HTML result content generator and effect holder, and a result view holder whose
 * answer view is an HTML web view. The single flag isDescriptionViewRenderQuestionIndex is handed
 * to the content holder, the effect holder and each answer holder, so a subclass can switch
 * question index rendering for all of them in one place. Survival parameters are chosen from the
 * category's question type.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionResultContentGenerater
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionReusableWebView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionWebView

open class HTMLMCQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    /**
     * Open and false by default; a subclass overrides it to turn on question index rendering in
     * every holder that receives it.
     */
    open val isDescriptionViewRenderQuestionIndex: Boolean = false

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder = HTMLMCQuestionContentViewHolder
            .createLinearUseInputHTMLMCQuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_html_mc_question_content,
                    isDescriptionViewRenderQuestionIndex)

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator = HTMLMCQuestionResultContentGenerater()

    /**
     * Reads hasAnswerView and isIconViewHiddenAfterShowEffect from the inherited
     * questionResultContentGenerator, so that property must already hold a value when this builder
     * method runs.
     */
    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder = HTMLMCQuestionResultEffectViewHolder(
            challengeActivity, R.layout.qk_challenge_html_mc_icon_question_result_effect,
            isQuestionEffectViewShowOnlyMaru,
            questionResultContentGenerator.hasAnswerView,
            questionResultContentGenerator.isIconViewHiddenAfterShowEffect,
            isDescriptionViewRenderQuestionIndex
    )


    override fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        // The cast requires the effect holder's view to be a RelativeLayout; any other view type
        // throws ClassCastException here, before the result holder is created.
        val layout = questionResultEffectViewHolder.view as RelativeLayout
        return object : DrillQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder) {
            override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
                // The labeled this passes the builder's own generator from inside the anonymous
                // DrillQuestionResultViewHolder, and the web view comes from the overridable
                // provider below.
                val answerViewHolder = HTMLMCQuestionAnswerViewHolder(this@HTMLMCQuestionChallengeActivityBuilder.questionResultContentGenerator, provideAnswerHTMLQuestionWebView(context))
                answerViewHolder.setRenderQuestionIndex(isDescriptionViewRenderQuestionIndex)
                // A height of 0 with both BELOW and ABOVE rules lets RelativeLayout stretch the
                // answer view to fill exactly the space between the question index and the user
                // input views.
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                params.addRule(RelativeLayout.BELOW, R.id.qk_challenge_question_index)
                params.addRule(RelativeLayout.ABOVE, R.id.qk_challenge_question_user_input)
                // The view goes into the effect holder's layout, not into the given parent, at
                // child index 1, so it sits after the first child in drawing order and before any
                // later ones.
                layout.addView(answerViewHolder.view, 1, params)
                return answerViewHolder
            }
        }
    }

    /**
     * Fixed to false here and passed on to the effect holder built above.
     */
    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = false

    /**
     * Open hook that makes a new HTMLQuestionReusableWebView on each call; a subclass can return
     * another HTMLQuestionWebView for the answer view.
     */
    open fun provideAnswerHTMLQuestionWebView(context: Context): HTMLQuestionWebView = HTMLQuestionReusableWebView(context)

    /**
     * A category whose question type reports isDescription gets MC_DESCRIPTION_PARAM; every other
     * type gets MC_WORD_PARAM.
     */
    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        return if (quizCategory.questionType.isDescription) SurvivalChallengeParam.MC_DESCRIPTION_PARAM else SurvivalChallengeParam.MC_WORD_PARAM
    }
}
