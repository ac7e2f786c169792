/*
 * Layers a combo counter over another result-effect holder during survival challenges. The wrapped
 * holder's view and a centred MagicTextView sit in a fresh FrameLayout, with the counter on top.
 * showEffect first lets the wrapped holder play its own effect. When the challenge's combo count
 * is above one, it then fades and scales the counter in over 300 ms and hides it again when the
 * animation ends. The next and microphone buttons come from the wrapped holder, and no share
 * button is offered.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.qwerjk.better_text.MagicTextView

import compat.ColorResolver
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class SurvivalQuestionResultEffectViewHolder(context: Context, val holder: QuestionResultEffectViewHolder) : QuestionResultEffectViewHolder(FrameLayout(context)) {
    /**
     * Starts invisible at zero alpha; only showEffect makes it visible, and the animation's end
     * listener hides it again.
     */
    val comboTextView: MagicTextView

    override val nextButton: View?
        get() = holder.nextButton

    /**
     * Returning null means this wrapper exposes no share button, even if the wrapped holder has
     * one.
     */
    override val questionShareButton: View?
        get() = null

    override val questionMicrophoneButton: View?
        get() = holder.questionMicrophoneButton

    init {
        comboTextView = MagicTextView(context)
        comboTextView.alpha = 0f
        comboTextView.gravity = Gravity.CENTER

        comboTextView.setStroke(
            QuizDisplayUtils.instance.dpToPxDensity(2).toFloat(),
            Color.WHITE
        )
        comboTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.qk_challenge_survival_question_result_combo_textSize))
        val questionTypeface = AppServices.AnalyticsTracker.appConfig().challengeTextTypeFace
        if (questionTypeface != null) {
            comboTextView.typeface = questionTypeface
        }

        comboTextView.visibility = View.INVISIBLE

        // The wrapped holder's next button starts disabled; setIsManualNext then only switches its
        // visibility.
        holder.nextButtonEnabled = false
        view.addView(holder.view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))

        // Added after the wrapped view, so the counter is drawn above it. MATCH_PARENT with
        // centred gravity puts the text in the middle of the whole area.
        view.addView(comboTextView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Nothing is done here; the wrapped holder receives no call from this method.
     */
    override fun onSetQuestion(challengeActivity: ChallengeActivity, challenge: Challenge, question: Question?) {
    }

    override fun setIsManualNext(isManualNext: Boolean) {
        nextButton?.visibility = if (isManualNext) View.VISIBLE else View.INVISIBLE
    }

    override fun showEffect(challenge: Challenge, userAnswer: UserAnswer) {
        holder.showEffect(challenge, userAnswer)

        // A combo of 0 or 1 shows no counter, so only the wrapped holder's effect plays.
        if (challenge.status.combo > 1) {
            // Every tenth combo grows larger. Combo 20 gives 20 % 10 == 0 and scales from 0.5 to
            // 1.7, while combo 7 scales only to 1.4.
            val comboBingo = (challenge.status.combo % 10 == 0)

            comboTextView.visibility = View.VISIBLE
            comboTextView.text = String.format("%dcombo!", challenge.status.combo)

            // Without a qkStyle the text keeps whatever colour it already had.
            val qkStyle = challenge.quizCategory.qkStyle
            if (qkStyle != null) {
                comboTextView.setTextColor(ColorResolver.getColor(view.context, qkStyle.primaryColorResID))
            }

            val animator = ObjectAnimator.ofPropertyValuesHolder(
                comboTextView,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, if (comboBingo) 1.7f else 1.4f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, if (comboBingo) 1.7f else 1.4f)
            )
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(p0: Animator) { }

                // Hiding at the end leaves alpha at 1; the next run's explicit start value of 0
                // resets it.
                override fun onAnimationEnd(p0: Animator) {
                    comboTextView.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(p0: Animator) { }

                override fun onAnimationStart(p0: Animator) { }

            })
            animator
                .setDuration(300)
                .start()
        }
    }
}
