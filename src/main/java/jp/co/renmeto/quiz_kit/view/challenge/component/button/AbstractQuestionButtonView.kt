/*
 * Base FrameLayout for quiz buttons that holds a reusable Paint and Rect, a status that starts as
 * UNUSED and one rotation animator. setWillNotDraw(false) lets onDraw run in subclasses, and
 * clicks go to the overridable onClick.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.content.Context
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

abstract class AbstractQuestionButtonView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    var animator: ObjectAnimator? = null

    val paint: Paint = Paint()

    val rect: Rect = Rect()

    var status: QuestionButtonStatus = QuestionButtonStatus.UNUSED

    init {
        setWillNotDraw(false)

        setOnClickListener { onClick() }
    }

    open fun onClick() {}

    // Cancels any running animator first, so only one rotation runs at a time; with repeatCount 1
    // the 200 ms spin plays twice.
    private fun startRollingAnimation(fromValue: Float, toValue: Float) {
        animator?.cancel()
        animator = null

        animator = ObjectAnimator.ofFloat(this, "rotation", fromValue, toValue)
        animator?.duration = 200
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.repeatCount = 1
        animator?.start()
    }

    open fun cancelAnimation() {
        // 逆回転させる
        startRollingAnimation(0f, 360f)
    }

    open fun inputAnimation() {
        // 回転させる
        startRollingAnimation(0f, -360f)
    }
}
