/*
 * An image button that blinks by fading between full and 20% opacity until stopFlashing clears the
 * animation.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageButton

/**
 * A button that can blink to ask for a tap.
 */
class FlashingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageButton(context, attrs, defStyle) {

    fun startFlashing() {
        startAnimation(AlphaAnimation(1f, 0.2f).apply {
            // Each fade lasts 500 ms, and REVERSE plays it back, so one full blink takes one
            // second and repeats without end.
            duration = 500
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun stopFlashing() {
        clearAnimation()
    }
}
