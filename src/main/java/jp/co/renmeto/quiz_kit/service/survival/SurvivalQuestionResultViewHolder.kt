/*
 * Shows the survival-mode question result screen on top of DrillQuestionResultViewHolder. After
 * each answer, show writes a round label. showOnAutoNext either blinks that label with sounds when
 * the round goes up and calls next() when the blink ends, or leaves auto-advance to the base
 * class. showChallengeResult sends the will-finish notification, drops a game-over text from
 * above, and posts a delayed runnable that sends the did-finish notification. onChallengeStart
 * hides the game-over text again, so a new run starts without it.
 */
package jp.co.renmeto.quiz_kit.service.survival

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.qwerjk.better_text.MagicTextView

import java.util.Locale

import app.util.DelayedRunnable
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.NullQuestionResultContentGenerator

/**
 * サバイバルモードの問題結果画面
 */
class SurvivalQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder) : DrillQuestionResultViewHolder(
    challengeActivity, R.layout.qk_challenge_survival_question_result,
    NullQuestionResultContentGenerator.I, questionResultEffectViewHolder,
    500, 0
) {

    /// ROUNDを変えたときのエフェクト用
    val roundTextView: TextView? =
        view?.findViewById(R.id.qk_challenge_survival_question_result_round)

    /**
     * The outline is white and 2 dp wide, converted to pixels for setStroke.
     */
    val gameOverView: MagicTextView? =
        view?.findViewById<MagicTextView>(R.id.qk_challenge_survival_question_result_game_over)?.apply {
            setStroke(QuizDisplayUtils.instance.dpToPxDensity(2).toFloat(), Color.WHITE)
        }
    /**
     * Counts repeats of the current blink; it is reset each time a blink is set up.
     */
    var animationCount =0


    /**
     * Posted by showChallengeResult; when it runs, it reports that the challenge result display
     * has finished.
     */
    private val mNotifyChallengeResultRunnable = object : DelayedRunnable() {
        override fun qkRun() {
            // 問題結果の表示終了
            notifyOnQuestionResultViewHolderDidFinishShowChallengeResult()
        }
    }
    /*
     * 問題結果ビューハンドラーインターフェース
     */
    override fun onChallengeStart(challenge: Challenge) {
        // The text stays hidden until the drop animation starts.
        gameOverView?.visibility = View.INVISIBLE
    }

    override fun show(challenge: Challenge, userAnswer: UserAnswer) {
        super.show(challenge, userAnswer)

        // A finished challenge clears the label. When the round has just gone up (round above 1
        // and diff round 1), the label reads "ROUND n" and "Ready?". Otherwise it shows progress
        // out of a fixed 10: round 2, index 3 gives "ROUND 2" and "3 / 10".
        val labelText =
            if (challenge.isFinish) null
            else if (challenge.status.round > 1 && challenge.diff?.round == 1) "ROUND ${challenge.status.round}\nReady?"
            else String.format(
                Locale.JAPAN,
                "ROUND %d\n%d / %d",
                challenge.status.round,
                challenge.status.index,
                10
            )
        roundTextView?.text = labelText
    }

    override fun showChallengeResult(challenge: Challenge) {
        // ゲームオーバーを表示
        setQuestion(challenge, null)
        // The will-finish notice is sent before the view is shown and animated; the did-finish
        // notice comes later from the delayed runnable.
        notifyOnQuestionResultViewHolderWillFinishShowChallengeResult()
        view?.visibility = View.VISIBLE
        hideEffectView()

        gameOverView?.let {
            // The text starts one full view height above its resting place and falls to 0 over
            // 3000 ms; with no view, it starts at 0.
            val startY: Float = -(view?.height?.toFloat() ?: 0f)
            ObjectAnimator.ofFloat(it, View.TRANSLATION_Y, startY, 0f).apply {
                duration = 3000
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // It is made visible only when the fall begins, so it is never seen
                        // resting in place first.
                        it.visibility = View.VISIBLE
                    }
                    override fun onAnimationEnd(animation: Animator) {
                    }
                    override fun onAnimationCancel(animation: Animator) {
                    }
                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                start()
            }
        }

        // The 4000 ms delay leaves about one second after the 3000 ms fall before the finish
        // notice, since both start in this call.
        challengeActivity.runnableLifecycleUseCase.post(mNotifyChallengeResultRunnable, 4000)
    }

    override fun showOnAutoNext(challenge: Challenge, answer: AnswerKind) {
        // The round-up effect runs only when diff reports a positive round change and the
        // challenge is not finished; every other case goes to the base auto-next.
        if ((challenge.diff?.round
                ?: 0) > 0 && !challenge.isFinish
        ) {
            // ラウンドを１つ上げた場合
            roundTextView?.alpha = 1f
            GR.i().play(challengeActivity, R.raw.qk_challenge_level_up);
            if (roundTextView != null) {
                // The label's alpha runs between 1 and 0.6 for 250 ms per pass; repeatCount 5 with
                // REVERSE gives six passes, about 1.5 s, ending at full alpha.
                ObjectAnimator.ofFloat(roundTextView, View.ALPHA, 1f, 0.6f).apply {
                    duration = 250
                    repeatCount = 5
                    repeatMode = ValueAnimator.REVERSE
                    animationCount = 0
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                            // onAnimationRepeat fires five times with counts 0 to 4, so the tick
                            // plays on 0, 2 and 4, which is three ticks.
                            if (animationCount % 2 == 0) {
                                GR.i().oggSoundPlayer
                                    .play(R.raw.qk_challenge_tick)
                            }
                            animationCount++
                        }
                        override fun onAnimationEnd(animation: Animator) {
                            // Moving to the next question waits until the blink has finished.
                            next()
                        }
                        override fun onAnimationCancel(animation: Animator) {
                        }
                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    start()
                }
            }
        } else {
            super.showOnAutoNext(challenge, answer)
        }
    }
    /* /問題結果ビューハンドラーインターフェース */
}
