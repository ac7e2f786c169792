/*
 * Builds a drill result whose answer area is an HTMLMCQuestionAnswerViewHolder around the MathJax
 * answer web view. The holder uses the result's content generator and does not render the question
 * index unless asked. The holder's view is added to the parent as it is created.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCQuestionAnswerViewHolder

/**
 * The drill result with the answer shown in the shared MathJax answer view.
 */
class MathJaxDrillQuestionResultViewHolder(
    challengeActivity: ChallengeActivity,
    contentGenerator: QuestionResultContentGenerator,
    questionResultEffectViewHolder: QuestionResultEffectViewHolder
) : DrillQuestionResultViewHolder(challengeActivity, contentGenerator, questionResultEffectViewHolder) {

    /**
     * A height of zero with weight 1 makes the answer view fill whatever vertical space the
     * parent's other children leave, when the parent is a vertical LinearLayout.
     */
    override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder =
        HTMLMCQuestionAnswerViewHolder(getContentGenerator(), MathJaxViewProvider.answerMathJaxHTMLQuestionWebView(context))
            .also { parent.addView(it.view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)) }
}
