/*
 * Builds a card-drill challenge whose question description and result answer are HTML, keeping the
 * rest of CardDrillQuestionChallengeActivityBuilder. The result view holder is an anonymous
 * DrillQuestionResultViewHolder. Its answer area is an HTMLQuestionAnswerViewHolder backed by a
 * new HTMLQuestionReusableWebView, which is added to the parent and painted white. The generator
 * it uses is the builder's questionResultContentGenerator, which this class does not override, so
 * the content comes from whatever the parent builder produces.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLCardDrillQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionReusableWebView

class HTMLCardDrillQuestionChallengeActivityBuilder : CardDrillQuestionChallengeActivityBuilder() {

    override fun buildQuestionResultViewHolder(
            challengeActivity: ChallengeActivity,
            questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Takes the generator held now and hands it to the superclass constructor. The answer view
        // holder below reads the property again.
        val questionResultContentGenerator = questionResultContentGenerator
        return object : DrillQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder) {
            override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
                val questionReusableWebView = HTMLQuestionReusableWebView(context)
                val viewHolder = HTMLQuestionAnswerViewHolder(this@HTMLCardDrillQuestionChallengeActivityBuilder.questionResultContentGenerator, questionReusableWebView)
                // Height and weight both come from resources. In a vertical LinearLayout, a height
                // of 0 with weight 1 would stretch the area, whereas weight 0 keeps the fixed
                // height.
                val height: Int = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_height)
                val bottomMargin: Int = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginBottom)
                val hMargin: Int = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight)
                val weight = context.resources.getInteger(R.integer.qk_challenge_question_result_answer_layout_weight).toFloat()
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, weight)
                // The top margin is QuizDisplayUtils.dp2, the sides use hMargin and the bottom
                // uses bottomMargin.
                params.setMargins(hMargin, QuizDisplayUtils.dp2, hMargin, bottomMargin)
                parent.addView(viewHolder.view, params)
                // The white here is hard-coded, unlike the resource color used for the writing
                // variant.
                viewHolder.view.setBackgroundColor(Color.WHITE)
                return viewHolder
            }
        }
    }

    /**
     * Replaces the description view so the question is rendered by the HTML card-drill view.
     */
    override fun createQuestionDescriptionView(context: Context): QuestionDescriptionView {
        return HTMLCardDrillQuestionDescriptionView(context)
    }
}
