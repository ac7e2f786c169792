/*
 * Builds the card drill challenge screen on top of the default builder. The music player keeps the
 * parent's setup but is switched to Maru-only playback, and a pass-style bar button labelled with
 * the answer string is added. The content holder takes a description view from an overridable
 * factory. The result effect shows an OK/NG icon pinned to the top-right corner. Subclasses can
 * change the description view alone through createQuestionDescriptionView.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.widget.RelativeLayout

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.CardDrillQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.card.component.CardDrillQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.card.component.CardDrillQuestionDescriptionView

open class CardDrillQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {
    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        // Starts from the default player and flips only the Maru-only flag, so every other player
        // setting stays as the parent builds it.
        return super.buildChallengeMusicPlayer(challengeActivity).apply {
            isPlayQuestionResultOnlyMaru = true
        }
    }

    override fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem? {
        return PassQuestionBarButtonItem(R.string.qk_answer, true)
    }

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        // createQuestionDescriptionView runs on each build, so every content holder gets a fresh
        // description view, and subclasses can supply a different one.
        return CardDrillQuestionContentViewHolder(
            challengeActivity,
            R.layout.qk_challenge_card_drill_question_content,
            createQuestionDescriptionView(challengeActivity),
            0
        )
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        // The challenge comes from the activity's resolver and the bookmark setting is read at
        // build time, so both must be ready before this is called.
        return CardDrillQuestionResultContentGenerator(
            challengeActivity.challengeResolver.challenge, bookmarksEnabled(challengeActivity)
        )
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder {
        // The answer view is shown for every result, not only for Maru, and the icon is hidden
        // once the effect has played.
        return IconQuestionResultEffectViewHolder(
            challengeActivity, isShowAnswerOnlyMaru = false, hasAnswerView = true, iconViewHiddenAfterShowEffect = true
        ).apply {
            isOKNGIcon = true

            val iconView = iconImageView
            // The icon is resized to the small button size and pinned to the top-right corner,
            // inset by the small padding on the top and right. The new params replace whatever
            // layout the icon had.
            val size = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size_s)
            val margin = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_padding_s)
            val layoutParams = RelativeLayout.LayoutParams(size, size).also {
                it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.setMargins(0, margin, margin, 0)
            }
            iconView.layoutParams = layoutParams
        }
    }

    /**
     * Reads the private field below, which starts as false.
     */
    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = questionEffectViewShowOnlyMaru

    private var questionEffectViewShowOnlyMaru = false

    protected open fun createQuestionDescriptionView(context: Context): QuestionDescriptionView {
        return CardDrillQuestionDescriptionView(context)
    }
}
