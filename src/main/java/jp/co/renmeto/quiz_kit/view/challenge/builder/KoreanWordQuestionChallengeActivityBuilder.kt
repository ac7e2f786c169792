/*
 * Builds a Korean-word multiple-choice challenge from MCQuestionChallengeActivityBuilder, swapping
 * in HTML-based pieces. These are a ruby HTML question holder, a simple HTML result content
 * generator and a drill result view holder whose answer area is a web view. The answer view's size
 * and spacing come entirely from dimension and integer resources, so layout tweaks belong in those
 * resources.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.HTMLMCSimpleQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionReusableWebView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.RubyHTMLMCQuestionContentViewHolder

class KoreanWordQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {
    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder =
            RubyHTMLMCQuestionContentViewHolder(challengeActivity, false)

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator =
            HTMLMCSimpleQuestionResultContentGenerator()

    override fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder =
            object : DrillQuestionResultViewHolder(
                    challengeActivity,
                    questionResultContentGenerator,
                    questionResultEffectViewHolder
            ) {
                override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
                    // Each call creates a new HTMLQuestionReusableWebView for the holder.
                    val holder = HTMLQuestionAnswerViewHolder(questionResultContentGenerator, HTMLQuestionReusableWebView(context))
                    val height = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_height)
                    val marginBottom = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginBottom)
                    val marginLeftRight = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight)
                    val weight: Int = context.resources.getInteger(R.integer.qk_challenge_question_result_answer_layout_weight)
                    // Width fills the parent and height comes from the dimen. The integer resource
                    // weight is converted to the float that LinearLayout.LayoutParams takes. These
                    // params are LinearLayout-specific, so they suit a parent that lays out like a
                    // LinearLayout.
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, weight.toFloat())
                    // Left and right share one margin, the top uses the fixed dp2 value from
                    // QuizDisplayUtils, and only the bottom has its own dimen.
                    params.setMargins(marginLeftRight, QuizDisplayUtils.instance.dp2, marginLeftRight, marginBottom)
                    // The view is attached here, so the caller gets back a holder whose view
                    // already sits in parent.
                    parent.addView(holder.view, params)
                    return holder
                }
            }
}
