/*
 * Runs the survival quiz mode: the challenge is built from the launching intent's extras and read
 * back from the resolver as a SurvivalChallenge. Each question-timer tick drains life and redraws
 * the status header. When the challenge has finished, the tick ends the question as a time-over
 * answer. Otherwise it plays a warning tick while the challenge is in a pinch. The status header
 * is created when the title view is built, and both updateStatus and each tick refresh it. The
 * interstitial ad is loaded when the ready screen finishes, not on each question start.
 */
package jp.co.renmeto.quiz_kit.view.challenge.survival

import android.content.Intent
import android.view.View

import extras.IntentExtras
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ComposableChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.builder.SurvivalChallengeActivityBuilder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeReadyViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.SurvivalChallengeReadyViewHolder
import app.challenge.survival.SurvivalStatusView

class SurvivalChallengeActivity : ComposableChallengeActivity() {
  override val shouldLoadNextOrRetryAdOnStartQuestion = false
  var statusViewHolder: SurvivalStatusView? = null

  override fun OnQuestionTimerTick(
    questionTimer: QuestionTimerInterface,
    passedTime: Long,
    leftTime: Long
  ) {
    // Ticks with no positive elapsed time are ignored, so no life is taken before the timer has
    // actually advanced.
    if (passedTime <= 0) return

    val challenge = survivalChallenge
    // Every accepted tick removes a fixed 100 ms, one timer interval (on the composed screen through its view
    // model, which shows the life). Life is redrawn before the finish check so the final value is shown.
    survivalViewModel?.updateTimer(passedTime) ?: challenge.changeTime(-100L)
    statusViewHolder?.updateLife(challenge)

    // This is the same object that survivalChallenge casts. Once it has finished, the tick
    // resolves the current question as time-over and skips the sound check.
    if (challengeResolver.challenge.isFinish) {
      showQuestionResult(
        UserAnswer.createTimeoverUserAnswer(challenge.currentQuestion)
      )
      return
    }

    // 経過時間(0.1秒単位)
    val timerSecond = Math.round(passedTime * 10 / 1000.0f).toLong()
    if (challenge.status.round <= 2) {
      // ラウンド2まで: ピンチ時は0.5秒ごとに鳴らす
      if (challenge.isPinch) {
        if (timerSecond % 5 == 0L) {
          GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tick)
        }
      }
    } else {
      // ラウンド3以降: ピンチ時は1秒ごとに鳴らす
      if (challenge.isPinch) {
        if (timerSecond % 10 == 0L) {
          GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tick)
        }
      }
    }
  }

  override fun updateStatus() {
    statusViewHolder?.onChallengeUpdated(survivalChallenge)
  }

  override fun createChallengeFromIntent(intent: Intent): Challenge {
    return SurvivalChallenge(IntentExtras.fromIntent(intent))
  }

  override fun createChallengeReadyViewHolder(): ChallengeReadyViewHolder {
    return SurvivalChallengeReadyViewHolder(this, view)
  }

  /**
   * This throws ClassCastException if the resolver holds any other Challenge type.
   */
  val survivalChallenge: SurvivalChallenge
    get() = challengeResolver.challenge as SurvivalChallenge

  override fun setObjectsOnCreate() {
    super.setObjectsOnCreate()
    // super must run first, because this wraps the builder it creates.
    builder = SurvivalChallengeActivityBuilder(builder)
  }

  override fun buildChallengeTitleView(): View {
    // Until this runs, the ?. calls in the tick and in updateStatus do nothing.
    statusViewHolder = SurvivalStatusView(this)
    return statusViewHolder!!.getRootView()
  }

  override fun onChallengeReadyViewHolderDidFinish(challengeReadyViewHolder: ChallengeReadyViewHolder) {
    super.onChallengeReadyViewHolderDidFinish(challengeReadyViewHolder)
    interstitialAdUseCase.loadAd(challengeResolver)
  }
}
