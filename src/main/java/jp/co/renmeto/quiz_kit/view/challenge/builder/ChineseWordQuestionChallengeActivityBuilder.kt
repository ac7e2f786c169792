/*
 * Configures the Chinese-word multiple-choice challenge on top of the MC builder. Questions are
 * shown through a ruby HTML content holder, and result text comes from a simple HTML MC generator.
 * The result screen uses an anonymous drill result holder. Its answer area is an HTML answer
 * holder backed by a reusable web view, with a white background and a height, weight and margins
 * read from resources. Each result holder gets its own answer view created on demand.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.graphics.Color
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

/**
 * 中国語の設定
 */
class ChineseWordQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {
    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return RubyHTMLMCQuestionContentViewHolder(challengeActivity, true)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return HTMLMCSimpleQuestionResultContentGenerator()
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: ChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Reads the builder's generator once into a local and passes it to the drill holder's
        // constructor.
        val questionResultContentGenerator = questionResultContentGenerator
        return object : DrillQuestionResultViewHolder(
            challengeActivity,
            questionResultContentGenerator,
            questionResultEffectViewHolder
        ) {
            /**
             * Called by the drill holder to make its answer view. This override adds the view to
             * parent itself and then returns the holder.
             */
            override fun createAnswerViewHolder(
                context: Context,
                parent: ViewGroup
            ): AnswerViewHolder {
                // The qualified this reads the builder's property, not any member with the same
                // name in the anonymous holder's superclass.
                val holder = HTMLQuestionAnswerViewHolder(
                    this@ChineseWordQuestionChallengeActivityBuilder.questionResultContentGenerator,
                    // XXX: これは Drill である、という前提を置いた構成になっています
                    HTMLQuestionReusableWebView(context)
                )

                // The background is set before the view is added to parent.
                holder.view.setBackgroundColor(Color.WHITE)

                // Height, bottom margin, side margins and weight all come from resources, so they
                // can vary by device configuration without code changes.
                val height = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_height)
                val marginBottom = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginBottom)
                val marginLeftRight = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight)
                // getInteger returns an int, which is converted to Float because LinearLayout
                // weights are floats.
                val layoutWeight = context.resources.getInteger(R.integer.qk_challenge_question_result_answer_layout_weight).toFloat()

                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, layoutWeight).apply {
                    // Only the top margin is the fixed QuizDisplayUtils.dp2 value instead of a
                    // resource.
                    setMargins(marginLeftRight, QuizDisplayUtils.dp2, marginLeftRight, marginBottom)
                }
                // Adding with params applies the size, weight and margins in a single step.
                parent.addView(holder.view, params)
                return holder
            }
        }
    }
}
