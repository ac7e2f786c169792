/*
 * Draws an input button as a shuriken bitmap with its title on top, and animates it between its
 * own rect and the rect of its paired output button. The bitmap and its source rect sit in the
 * companion object, so every instance draws from one decoded copy. inputAnimation flies the button
 * to the output slot while it spins, then re-lays it out there with a random tilt. cancelAnimation
 * snaps it back to its own rect and spins it once. onLayout is left empty because position comes
 * from ButtonAnimationUtils.layoutView.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.shuriken

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import animation.ButtonAnimationUtils
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.button.DefaultQuestionInputButtonView

open class ShurikenButtonView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : DefaultQuestionInputButtonView(context, attrs, defStyle) {
    companion object {
        private var sShurikenBitmap: Bitmap? = null
        private var sShurikenBitmapRect: Rect? = null
    }

    override val inputSoundResourceID = R.raw.qk_challenge_user_io_button_input
    override val cancelSoundResourceID = R.raw.qk_challenge_user_io_button_cancel

    init {
        // The Elvis operator with an immediately invoked lambda runs the decode and the paint
        // setup only while no bitmap is cached, and a failed decode leaves a zero-sized source
        // rect.
        sShurikenBitmap = sShurikenBitmap ?: {
            val resources = context.resources
            val b = BitmapFactory.decodeResource(resources, R.drawable.qk_challenge_shuriken_user_input_button_used)
            sShurikenBitmapRect = Rect(0, 0, b?.width ?: 0, b?.height ?: 0)

            with(paint) {
                style = Paint.Style.FILL
                color = Color.BLACK
            }

            b
        }()
    }

    /**
     * Any running animation is cleared first, so the button is placed back at rect before the 200
     * ms full turn about its centre starts.
     */
    override fun cancelAnimation() {
        if (animation != null) {
            clearAnimation()
        }

        ButtonAnimationUtils.layoutView(this, rect)
        owner?.owner?.view?.invalidate()

        val toDegrees = 360f

        val animation = RotateAnimation(0f, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 200
        startAnimation(animation)
    }

    override fun inputAnimation() {
        outputButton?.rect?.let { moveTarget(this, it, 200) }
    }

    /**
     * Does nothing while the target already has an animation, and the target is disabled for the
     * flight so it cannot be tapped again mid-move.
     */
    protected fun moveTarget(target: View, rect: Rect, duration: Int) {
        if (target.animation != null) {
            return
        }

        target.isEnabled = false

        val l = target.left
        val t = target.top
        val l2 = rect.left
        val t2 = rect.top

        val toDegrees = 720f

        // The X and Y offsets are absolute pixel deltas, for example left 40 moving to a slot at
        // left 400 gives a shift of 360 px.
        val translate = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, (l2 - l).toFloat(), Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, (t2 - t).toFloat())

        val rotate = RotateAnimation(0f, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        val set = AnimationSet(true)
        set.addAnimation(rotate)
        set.addAnimation(translate)
        // The duration set on the AnimationSet applies to both the spin and the move, so they end
        // together.
        set.duration = duration.toLong()

        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

                // After the animation ends, the view is really laid out at the target rect, which
                // takes over from the translation.
                ButtonAnimationUtils.layoutView(target, rect)
                target.isEnabled = true

                val toDegrees = ButtonAnimationUtils.randomFloat(0, 25)

                val tilt = RotateAnimation(0f, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                // A zero-length rotation with fillAfter keeps the button resting at a random angle
                // from ButtonAnimationUtils.randomFloat(0, 25).
                tilt.duration = 0
                tilt.fillAfter = true
                target.startAnimation(tilt)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        target.startAnimation(set)
    }

    /**
     * Kept as a field and reset on each draw, so no Rect is allocated per frame.
     */
    var drawRect = Rect(0, 0, 0, 0)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var title = buttonTitle

        // A button with an empty title draws only what super draws, with no bitmap and no text.
        if (title.isEmpty()) {
            return
        }

        drawRect.set(0, 0, width, height)
        canvas.drawBitmap(sShurikenBitmap!!, sShurikenBitmapRect, drawRect, null)

        // The text size follows the button width, so a 120 px button gets 60 px text.
        paint.textSize = width * 0.5f

        QuizDisplayUtils.instance.drawText(canvas, title, drawRect, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // 自前でレイアウトするのでsuper.onLayout(changed, left, top, right, bottom)は呼ばない。
    }
}
