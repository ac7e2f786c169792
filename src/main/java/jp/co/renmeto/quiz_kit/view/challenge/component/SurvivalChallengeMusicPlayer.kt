/*
 * Survival-challenge music player that forwards the hint, question, question sound and second
 * result sound to the wrapped player. It handles background music and the first result sound
 * itself. Its own BGM from bgmResourceId starts with each question and keeps playing through
 * question stops until the challenge result.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR

/**
 * SurvivalChallengeMusicPlayer.
 * サバイバルチャレンジ用の音楽プレイヤー
 */
class SurvivalChallengeMusicPlayer
(val challengeMusicPlayer: ChallengeMusicPlayer,
 val bgmResourceId: Int) : ChallengeMusicPlayer(true, false) {

    // MARK: - Override functions.

    override fun playHint(context: Context, challenge: Challenge) {
        challengeMusicPlayer.playHint(context, challenge)
    }

    override fun playQuestion(context: Context, challenge: Challenge) {
        challengeMusicPlayer.playQuestion(context, challenge)
    }

    override fun playQuestionSound(context: Context, challenge: Challenge) {
        challengeMusicPlayer.playQuestionSound(context, challenge)
    }

    override fun playTick(context: Context, challenge: Challenge) {
        // NOP. 無音
    }

    // The only place this player stops BGM, since stopQuestionBGM does nothing.
    override fun stopQuestionBGMOnChallengeResult(context: Context, challenge: Challenge) {
        GR.i().stopBGM()
    }

    override fun playQuestionBGM(context: Context, challenge: Challenge) {
        val globalResources = GR.i()
        globalResources.playBGM(context, bgmResourceId)
    }

    override fun stopQuestionBGM(context: Context, challenge: Challenge) {
        // NOP. 結果画面まで BGM を止めない
    }

    // Plays the game-over sound at the SE volume instead of the wrapped player's first result
    // sound.
    override fun playQuizResult1(context: Context, challenge: Challenge) {
        GR.i().play(context, R.raw.qk_challenge_game_over, GR.i().volumeSE)
    }

    override fun playQuizResult2(context: Context, challenge: Challenge) {
        challengeMusicPlayer.playQuizResult2(context, challenge)
    }

}
