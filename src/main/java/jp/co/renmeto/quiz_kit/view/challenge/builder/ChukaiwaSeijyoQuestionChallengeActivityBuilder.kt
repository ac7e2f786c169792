/*
 * Builds a challenge screen variant on top of ButtonFlexibleQuestionChallengeActivityBuilder by
 * replacing four of its factory methods. Instructions come from an HTML presenter, results are
 * generated as simple HTML, and the answer area on the result screen is an HTML web view. The
 * result view holder reads the inherited questionResultContentGenerator property, so that property
 * must already hold the generator from buildQuestionResultContentGenerator when
 * buildQuestionResultViewHolder runs.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.SimpleHTMLQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionReusableWebView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.ChukaiwaSeijoQuestionChallengeMusicPlayer
import compat.ColorResolver

class ChukaiwaSeijyoQuestionChallengeActivityBuilder : ButtonFlexibleQuestionChallengeActivityBuilder() {

    override fun buildChallengeInstructionPresenter(challengeActivity: ChallengeActivity): ChallengeInstructionPresenter {
        val presenter = HTMLChallengeInstructionPresenter()
        // Only the extra-description button route to the instruction is switched off; the
        // presenter's other settings keep their defaults.
        presenter.canPresentViaShowExtraDescriptionButton = false
        return presenter
    }

    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        // Passes the same two arguments that DefaultChallengeActivityBuilder gives
        // ChallengeMusicPlayer, so only the player class differs.
        return ChukaiwaSeijoQuestionChallengeMusicPlayer(true, isQuestionEffectViewShowOnlyMaru)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        // The challenge is read from the activity at build time, and bookmark support follows
        // whatever bookmarksEnabled returns for this activity.
        val challenge = challengeActivity.challengeResolver.challenge
        return SimpleHTMLQuestionResultContentGenerator(challenge, bookmarksEnabled(challengeActivity))
    }

    override fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        // An anonymous DrillQuestionResultViewHolder whose only change is the answer view it
        // creates.
        return object : DrillQuestionResultViewHolder(challengeActivity,
                questionResultContentGenerator,
                questionResultEffectViewHolder) {

            override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
                // A new HTMLQuestionReusableWebView is made on each call, and the answer view uses
                // the same generator as the result view holder.
                val viewHolder = HTMLQuestionAnswerViewHolder(questionResultContentGenerator, HTMLQuestionReusableWebView(context))
                val marginBottom = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginBottom)
                val marginLeftRight = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight)
                // Full width, with height 0 and weight 1, so the answer view takes the leftover
                // height when the parent is a vertical LinearLayout.
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f)
                params.setMargins(marginLeftRight, 0, marginLeftRight, marginBottom)

                parent.addView(viewHolder.view, params)
                // The background is set after the view is added, using the theme menu color
                // resolved for this context.
                viewHolder.view.setBackgroundColor(ColorResolver.getColor(context, R.color.qk_theme_menu_background))

                return viewHolder
            }
        }
    }
}
