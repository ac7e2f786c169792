/*
 * Adjusts the CardDrillQuestionChallengeActivityBuilder setup for one card-drill variant. The
 * result effect view is not limited to maru because isQuestionEffectViewShowOnlyMaru is false,
 * while the music player is told to play the result only for maru. The result content generator
 * gets the current challenge and the value of bookmarksEnabled. The effect view holder shows OK/NG
 * icons pinned to the top-right corner.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import eikaiwa.EikaiwaTeibanQuestionDescriptionView
import eikaiwa.EikaiwaTeibanQuestionResultContentGenerator
import android.content.Context
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

class EikaiwaTeibanQuestionChallengeActivityBuilder : CardDrillQuestionChallengeActivityBuilder() {

    override val isQuestionEffectViewShowOnlyMaru: Boolean = false

    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        // Starts from the parent's player so its other settings are kept, then sets the one flag;
        // also returns that same instance.
        return super.buildChallengeMusicPlayer(challengeActivity).also {
            it.isPlayQuestionResultOnlyMaru = true
        }
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return EikaiwaTeibanQuestionResultContentGenerator(challengeActivity.challengeResolver.challenge, this.bookmarksEnabled(challengeActivity))
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder {
        // The three booleans are passed by position, and their meaning lies in
        // IconQuestionResultEffectViewHolder.
        return IconQuestionResultEffectViewHolder(challengeActivity, false, true, false)
            .also { it.isOKNGIcon = true
            val imageView = it.iconImageView
            val imageSize = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size_s)
            val imageMargin = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_padding_s)
            // The icon is a square whose side is qk_button_size_s. It is anchored top-right, with
            // qk_padding_s only on the top and right. These are RelativeLayout params, so the
            // rules only apply while the icon sits in a RelativeLayout.
            val layoutParams = RelativeLayout.LayoutParams(imageSize, imageSize)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.setMargins(0, imageMargin, imageMargin, 0)
            imageView.layoutParams = layoutParams
        }
    }

    override fun createQuestionDescriptionView(context: Context): QuestionDescriptionView {
        return EikaiwaTeibanQuestionDescriptionView(context)
    }
}
