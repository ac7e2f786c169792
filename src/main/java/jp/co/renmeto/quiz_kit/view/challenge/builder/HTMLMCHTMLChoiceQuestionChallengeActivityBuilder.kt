/*
 * Open base for multiple-choice challenges with HTML choices, layered on
 * MCQuestionChallengeActivityBuilder. It supplies an HTML choice content view holder, a result
 * content generator and a result view holder. The answer area of the result view holder is an
 * HTMLQuestionReusableWebView sized from resources. Because the class is open, subclasses can
 * replace any of these three parts.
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
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMCHTMLChoiceQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionReusableWebView

open class HTMLMCHTMLChoiceQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return HTMLMCHTMLChoiceQuestionContentViewHolder(challengeActivity)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        // Unlike the other HTML builders, this generator is built without the challenge or the
        // bookmarksEnabled value.
        return HTMLMCSimpleQuestionResultContentGenerator()
    }

    override fun buildQuestionResultViewHolder(
            challengeActivity: ChallengeActivity,
            questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Takes the generator held at call time and hands it to the superclass constructor. The
        // answer view holder below reads the property again instead.
        val questionResultContentGenerator = questionResultContentGenerator
        return object : DrillQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder) {
            override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
                val questionReusableWebView = HTMLQuestionReusableWebView(context)
                val viewHolder = HTMLQuestionAnswerViewHolder(this@HTMLMCHTMLChoiceQuestionChallengeActivityBuilder.questionResultContentGenerator, questionReusableWebView)
                val height: Int = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_height)
                val bottomMargin: Int = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginBottom)
                val hMargin = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight)
                // Converts the integer resource to the float weight LinearLayout takes. Together
                // with the height resource, it decides whether the answer area has a fixed size or
                // shares spare space.
                val weight = context.resources.getInteger(R.integer.qk_challenge_question_result_answer_layout_weight).toFloat()
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, weight)
                // Uses the same margins as the card-drill HTML builder: QuizDisplayUtils.dp2 on
                // top, hMargin on each side and bottomMargin below.
                params.setMargins(hMargin, QuizDisplayUtils.dp2, hMargin, bottomMargin)
                parent.addView(viewHolder.view, params)
                // No background color is set here, unlike the card-drill and writing builders, so
                // the view keeps whatever background the answer view holder gave it.
                return viewHolder
            }
        }
    }
}
