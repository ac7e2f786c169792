/*
 * Builds and updates the status panel for a survival challenge: a life progress bar, a zero-padded
 * point counter and a floating "+N" label. The layout is inflated without a parent, so the caller
 * must place getRootView into its own hierarchy. The constructor casts the activity's challenge to
 * SurvivalChallenge and throws ClassCastException for any other type. onChallengeUpdated refreshes
 * points and life, and when points rose it animates the label upward.
 */
package app.challenge.survival

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class SurvivalStatusView internal constructor(challengeActivity: ChallengeActivity) {
    private val rootView: ViewGroup =
        LayoutInflater.from(challengeActivity).inflate(
            R.layout.qk_challenge_survival_status,
            null,
            false
        ) as ViewGroup

    private val progressBar: ProgressBar = rootView.findViewById(R.id.qk_challenge_survival_status_progress)!!
    private val pointView: TextView = rootView.findViewById(R.id.qk_challenge_survival_status_point)!!
    private val pointPlusView: TextView = rootView.findViewById<TextView>(R.id.qk_challenge_survival_status_point_plus)!!.apply {
        visibility = View.INVISIBLE
    }

    private var pointPlusAnimator: ObjectAnimator? = null

    private val initialLife: Int
    private val maxLife: Int
    init {
        val challenge = challengeActivity.challengeResolver.challenge as SurvivalChallenge
        this.initialLife = challenge.param.initialLife
        this.maxLife = challenge.param.maxLife

        // max is set before progress because ProgressBar clamps progress to the current max. With
        // the default of 100, an initialLife of 150 would show as 100.
        this.progressBar.max = maxLife
        this.progressBar.progress = initialLife

        updatePointText(0)
    }

    private fun updatePointText(point: Long) {
        // The value is padded to nine digits: 1234 shows as "000001234". Values with more digits
        // print in full.
        pointView.text = "%09d".format(point)
    }

    fun getPointPlusView(): TextView {
        return pointPlusView
    }

    fun getRootView(): ViewGroup {
        return rootView
    }

    internal fun onChallengeUpdated(challenge: SurvivalChallenge) {
        // update point text
        this.updatePointText(challenge.status.point)
        // update progress
        this.updateLife(challenge)
        // animation

        if (challenge.diff.point > 0) {
            // Cancelling fires the old listener's onAnimationEnd, which hides the label, so the
            // label must be made visible again afterwards.
            pointPlusAnimator?.cancel()
            pointPlusView.visibility = View.VISIBLE
            pointPlusView.text = "+" + challenge.diff.point
            // Each run starts at translationY 0 and rises 30 dp over 700 ms.
            val anim =
                ObjectAnimator.ofFloat(
                    pointPlusView,
                    View.TRANSLATION_Y,
                    0f, -QuizDisplayUtils.instance.dpToPxDensity(30).toFloat()
                )
            anim.duration = 700
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // The label is hidden when the animation ends or is cancelled.
                    getPointPlusView().visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            pointPlusAnimator = anim
            anim.start()
        }
    }

    @Synchronized
    internal fun updateLife(challenge: SurvivalChallenge) {
        // ProgressBar clamps the value to the range 0 to maxLife, so a life above maxLife shows as
        // a full bar.
        progressBar.progress = challenge.status.life.toInt()
    }
}
