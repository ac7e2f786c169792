/*
 * Extends ButtonFlexibleQuestionChallengeActivityBuilder for questions whose instructions and
 * result answers are shown as HTML. Instructions go through HTMLChallengeInstructionPresenter. The
 * result content generator is a SimpleHTMLQuestionResultContentGenerator for the current challenge
 * and the bookmark setting. The result view holder is an anonymous DrillQuestionResultViewHolder
 * whose answer area is an HTMLQuestionReusableWebView. That holder reads the inherited
 * questionResultContentGenerator property, so the generator it shows is whatever the property
 * holds when it is called.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.SimpleHTMLQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionReusableWebView
import compat.ColorResolver

class GTECWritingQuestionChallengeActivityBuilder : ButtonFlexibleQuestionChallengeActivityBuilder() {

    override fun buildChallengeInstructionPresenter(challengeActivity: ChallengeActivity): ChallengeInstructionPresenter {
        return HTMLChallengeInstructionPresenter()
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        val bookmarksEnabled: Boolean = this.bookmarksEnabled(challengeActivity)
        return SimpleHTMLQuestionResultContentGenerator(challengeActivity.challengeResolver.challenge, bookmarksEnabled)
    }

    override fun buildQuestionResultViewHolder(
            challengeActivity: ChallengeActivity,
            questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Takes the generator held at this moment and hands it to the superclass constructor.
        val questionResultContentGenerator = questionResultContentGenerator
        return object : DrillQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder) {
            override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
                val questionReusableWebView = HTMLQuestionReusableWebView(context)
                // The qualified this selects the builder's generator, not any same-named member of
                // DrillQuestionResultViewHolder. The property is read again each time an answer
                // view holder is created.
                val viewHolder = HTMLQuestionAnswerViewHolder(this@GTECWritingQuestionChallengeActivityBuilder.questionResultContentGenerator, questionReusableWebView)
                val bottomMargin: Int = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginBottom)
                val hMargin: Int = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight)
                // In a vertical LinearLayout, height 0 with weight 1 lets the web view take all
                // the space its siblings leave over, instead of a fixed height.
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
                // Side margins are hMargin and the bottom margin is bottomMargin, with no top
                // margin, unlike the card-drill builder, which adds QuizDisplayUtils.dp2 on top.
                params.setMargins(hMargin, 0, hMargin, bottomMargin)
                parent.addView(viewHolder.view, params)
                // The background follows the theme menu color resource through ColorResolver, not
                // a fixed white.
                viewHolder.view.setBackgroundColor(ColorResolver.resolveColor(context, R.color.qk_theme_menu_background))
                return viewHolder
            }
        }
    }
}
