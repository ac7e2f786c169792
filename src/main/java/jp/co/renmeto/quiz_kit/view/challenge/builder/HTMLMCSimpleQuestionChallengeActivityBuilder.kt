/*
 * Builds a simpler HTML multiple-choice challenge on top of MCQuestionChallengeActivityBuilder.
 * The question is shown by the ordinary multiple-choice content holder using an HTML simple
 * layout, while the result uses an HTML simple result generator. The result view holder creates an
 * HTML answer view and appends it to the parent it is given, reading its height, margins and
 * weight from resources so that these values can vary with the device configuration.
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
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder

open class HTMLMCSimpleQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return MCQuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_html_mc_simple_question_content,
                4)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator = HTMLMCSimpleQuestionResultContentGenerator()

    override fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        return object : DrillQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder) {
            override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
                // Each answer holder gets a freshly made HTMLQuestionReusableWebView; unlike the
                // richer HTML builder, there is no overridable provider for the web view here.
                val answerViewHolder = HTMLQuestionAnswerViewHolder(this@HTMLMCSimpleQuestionChallengeActivityBuilder.questionResultContentGenerator, HTMLQuestionReusableWebView(context))
                val height = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_height)
                val marginB = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginBottom)
                val marginLR = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight)
                // With a nonzero weight, LinearLayout hands out leftover space along its
                // orientation on top of the fixed height; a weight of 0 keeps just the resource
                // height.
                val weight = context.resources.getInteger(R.integer.qk_challenge_question_result_answer_layout_weight)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, weight.toFloat())
                // Left and right share one resource margin, while the top margin is the fixed
                // QuizDisplayUtils.dp2 value rather than a resource.
                params.setMargins(marginLR, QuizDisplayUtils.dp2, marginLR, marginB)
                // Appended as the last child of the given parent, with no index, so it follows
                // whatever the parent already holds.
                parent.addView(answerViewHolder.view, params)
                return answerViewHolder
            }
        }
    }
}
