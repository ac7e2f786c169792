/*
 * Shows a 3-2-1 countdown before a survival challenge and then signals that it has finished. ready
 * resets the count and posts countDown at once. Each countDown shows and ticks the current number,
 * decrements it and reposts itself one second later while the count stays above zero. A separate
 * runnable posted for 3000 ms later sends the finish notification, so the two schedules must stay
 * in step.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.common.component.InsideCircleTextView
import app.util.DelayedRunnable

/**
 * SurvivalChallengeReadyViewHolder.
 * サバイバルチャレンジ開始前のカウントダウン表示
 */
class SurvivalChallengeReadyViewHolder
(val challengeActivity: ChallengeActivity, parent: ViewGroup): ChallengeReadyViewHolder(
        challengeActivity, parent, R.layout.qk_challenge_survival_challenge_ready) {

    companion object {
        private const val COUNT_TIME = 3
    }

    // MARK: - Public Properties.

    override val needsPendingStartQuestion = true

    // Suppresses the lint warning for a touch listener that consumes touches without calling
    // performClick.
    @SuppressLint("ClickableViewAccessibility")
    val countDownView = view?.findViewById<View>(R.id.qk_challenge_survival_challenge_ready_text) as InsideCircleTextView?

    // MARK: - Private Properties.

    private var count: Int = COUNT_TIME
    private val runnableCountDown = Runnable {
        this@SurvivalChallengeReadyViewHolder.countDown()
    }

    private val runnableNotify = object : DelayedRunnable() {
        override fun qkRun() {
            notifyOnChallengeReadyViewHolderDidFinish()
        }
    }

    // MARK: - Initialize.

    init {
        countDownView?.setOnTouchListener { _, _ ->
            // 誤タッチ防止: 下のレイヤーにタッチを届かせない
            return@setOnTouchListener true
        }
    }

    // MARK: - Private functions.
    private fun countDown() {
        countDownView?.visibility = View.VISIBLE
        countDownView?.text = count.toString()

        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tick)

        count -= 1
        // Trace: 3, 2 and 1 show at 0, 1000 and 2000 ms; after 1 the count reaches 0 and nothing
        // is reposted.
        if (count > 0) {
            // 無限ループ回避
            this.challengeActivity.runnableLifecycleUseCase.postDelayed(runnableCountDown, 1000)
        }
    }

    override fun ready() {
        countDownView?.visibility = View.INVISIBLE
        // Reset so that calling ready again restarts from 3.
        this.count = COUNT_TIME
        this.challengeActivity.runnableLifecycleUseCase.postDelayed(runnableCountDown, 0)

        // 3秒後に手動で非同期の onChallengeReadyViewHolderDidFinish 呼び出し ＠see [runnableCountDown]
        this.challengeActivity.runnableLifecycleUseCase.post(runnableNotify, 3000)
    }

}
