/*
 * Configures the button challenge screen for flexible-layout questions by overriding four hooks of
 * the fixed-layout button builder it extends: the music player, the content view holder, the
 * result content generator and the Maru-only effect flag. Each override returns a fixed setup and
 * keeps no state of its own.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionButtonFlexibleQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.ShooterButtonQuestionResultContentGenerator

/**
 * ボタン回答問題の画面設定
 */
open class ButtonFlexibleQuestionChallengeActivityBuilder : ButtonQuestionChallengeActivityBuilder() {
    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        // The result sound is turned on and not limited to Maru, unlike the card drill builder,
        // which turns its Maru-only flag on.
        return ChallengeMusicPlayer(isPlayQuestionResult = true, isPlayQuestionResultOnlyMaru = false)
    }

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return QuestionButtonFlexibleQuestionContentViewHolder(
            challengeActivity, R.id.qk_challenge_question_description
        )
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return ShooterButtonQuestionResultContentGenerator.I
    }

    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = false
}
