/*
 * Sets up a shooter-style multiple-choice challenge by overriding the shooter builder's factory
 * methods, each reading settings from the activity's challengeResolver.challenge. beforeBuild
 * caches is2Taku, and both Maru flags are derived from it, so they read true until it has run.
 * buildQuestionContentViewHolder keeps the holder it creates, and buildQuestionTimer later appends
 * that same holder to the timer's delegates, so the holder only gets timer callbacks if it was
 * built before the timer. The bar button and the timer both switch on challengeTime being above
 * zero.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.TimeQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DefaultQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.UserInputQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component.ShooterMCContentViewHolder

class ShooterMCQuestionChallengeActivityBuilder : ShooterChallengeActivityBuilder() {

    /**
     * Set by buildQuestionContentViewHolder and null until then; while it is null,
     * buildQuestionTimer registers only the delegates it was given.
     */
    private var contentViewHolder: ShooterMCContentViewHolder? = null
    private var is2Taku = false

    override fun beforeBuild(challengeActivity: ChallengeActivity) {
        super.beforeBuild(challengeActivity)
        // Cached here because the Maru property and canAnswerToMaru take no activity and cannot
        // read the challenge themselves.
        is2Taku = challengeActivity.challengeResolver.challenge.is2Taku
    }

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return ShooterMCContentViewHolder(challengeActivity).apply {
            contentViewHolder = this
        }
    }

    override val challengeDescriptionResID: Int
        get() = 0

    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = !is2Taku

    override fun canAnswerToMaru(): Boolean {
        return !is2Taku
    }

    override fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem {
        return if (challengeActivity.challengeResolver.challenge.challengeTime > 0) TimeQuestionBarButtonItem() else NullQuestionBarButtonItem
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        // The default generator is only built when hasAnswerExplanation is false, so its second
        // argument is always false here.
        return if (challengeActivity.challengeResolver.challenge.hasAnswerExplanation) UserInputQuestionResultContentGenerator() else DefaultQuestionResultContentGenerator(challengeActivity.challengeResolver.challenge, challengeActivity.challengeResolver.challenge.hasAnswerExplanation, true)
    }

    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        return ChallengeMusicPlayer(false, false)
    }

    override fun buildQuestionTimer(challengeActivity: ChallengeActivity, delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>): QuestionTimerInterface {
        return if (challengeActivity.challengeResolver.challenge.challengeTime > 0) {
            // Copied so the caller's list stays unchanged when the content view holder is
            // appended. Example: challengeTime 30 with two delegates gives a QuestionTimer of 30
            // with three delegates, while challengeTime 0 gives NullQuestionTimer.I.
            val list = ArrayList(delegates)
            contentViewHolder?.let {
                list.add(it)
            }
            QuestionTimer(challengeActivity.challengeResolver.challenge.challengeTime, list)
        } else {
            NullQuestionTimer.I
        }
    }
}
