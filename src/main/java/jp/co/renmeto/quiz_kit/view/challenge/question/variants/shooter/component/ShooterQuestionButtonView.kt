/*
 * Draws a shooter-challenge input button as a fixed-size image centred in its layout rect, with a
 * label image and the title text at its lower edge. The image changes when the status is USED. The
 * bitmaps are decoded on the first construction and kept in companion fields that every instance
 * shares. setRectAndLayout must run before drawing, because it places the image and label rects
 * inside the given rect. Input fades the button out and leaves it hidden; cancel clears that fade,
 * resets the view to its rect and spins it once.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import animation.ButtonAnimationUtils

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.button.DefaultQuestionInputButtonView
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionButtonStatus

class ShooterQuestionButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : DefaultQuestionInputButtonView(context, attrs, defStyleAttr, defStyleRes) {

    override var buttonTitle: String
        get() = super.buttonTitle
        set(buttonTitle) {
            super.buttonTitle = buttonTitle

            // GONE for a blank or whitespace-only title, so the button takes no layout space and
            // is not drawn.
            visibility = if (buttonTitle.isNotBlank()) View.VISIBLE else View.GONE
        }

    override val inputSoundResourceID: Int
        get() = R.raw.qk_challenge_user_io_button_input

    override val cancelSoundResourceID: Int
        get() = 0

    private val fusenWidth: Int
    private val fusenHeight: Int
    private val labelHeight: Int

    private var fusenRect = Rect()
    private var labelRect = Rect()

    init {
        val resources = context.resources

        fusenWidth = resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_input_button_layout_width)
        fusenHeight = resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_input_button_layout_height)
        labelHeight = resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_output_button_layout_height)

        // Only sFusenBitmap is checked, but all five shared fields are filled together here. If
        // decoding returns null, this block runs again on the next construction, and a missing
        // bitmap leaves a 0x0 source rect.
        if (sFusenBitmap == null) {
            sFusenBitmap = BitmapFactory.decodeResource(resources, R.drawable.qk_shooter_challenge_user_input_button_used)
            sFusenSelectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.qk_shooter_challenge_user_input_button_selected)
            sFusenBitmapRect = QuizDisplayUtils.createRect(0, 0, sFusenBitmap?.width ?: 0, sFusenBitmap?.height ?: 0)
            sLabelBitmap = BitmapFactory.decodeResource(resources, R.drawable.qk_shooter_challenge_user_output_button_used)
            sLabelBitmapRect = QuizDisplayUtils.createRect(0, 0, sLabelBitmap?.width ?: 0, sLabelBitmap?.height ?: 0)
        }

        // The typeface is replaced only when the config supplies one; otherwise the paint keeps
        // the one it already has.
        paint.textSize = resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_input_button_textSize).toFloat()

        val textTypeFace = AppServices.config().challengeTextTypeFace

        if (textTypeFace != null) {
            paint.typeface = textTypeFace
        }
    }

    override fun inputAnimation() {
        val disappearAnimation = AlphaAnimation(1f, 0f)
        disappearAnimation.duration = 700
        // fillAfter holds alpha at 0 once the 700 ms fade ends, so the button stays invisible
        // until cancelAnimation clears the animation.
        disappearAnimation.fillAfter = true
        this.startAnimation(disappearAnimation)
    }

    // Swings the button back and forth with randomized angles.
    private fun startRollingAnimation() {
        // Any running swing is cancelled first, so two animators never drive rotation at the same
        // time.
        stopRollingAnimation()

        // ButtonAnimationUtils.randomInt gives the value in seconds, and multiplying by 1000 makes
        // the duration in milliseconds.
        val millisecond = ButtonAnimationUtils.randomInt(20, 5) * 1000

        // Keyframes return to 0 at every tenth of the cycle, with a random peak halfway between.
        // Each peak is randomInt(5, 3) or randomInt(-5, 3) scaled by 1.5 degrees of rotation.
        mAnimation = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofKeyframe("rotation",
            *arrayOf(
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.05f, ButtonAnimationUtils.randomInt(5, 3) * 1.5f),
                Keyframe.ofFloat(0.1f, 0f),
                Keyframe.ofFloat(0.15f, ButtonAnimationUtils.randomInt(-5, 3) * 1.5f),
                Keyframe.ofFloat(0.2f, 0f),
                Keyframe.ofFloat(0.25f, ButtonAnimationUtils.randomInt(5, 3) * 1.5f),
                Keyframe.ofFloat(0.3f, 0f),
                Keyframe.ofFloat(0.35f, ButtonAnimationUtils.randomInt(5, 3) * 1.5f),
                Keyframe.ofFloat(0.4f, 0f),
                Keyframe.ofFloat(0.45f, ButtonAnimationUtils.randomInt(-5, 3) * 1.5f),
                Keyframe.ofFloat(0.5f, 0f),
                Keyframe.ofFloat(0.55f, ButtonAnimationUtils.randomInt(5, 3) * 1.5f),
                Keyframe.ofFloat(0.6f, 0f),
                Keyframe.ofFloat(0.65f, ButtonAnimationUtils.randomInt(-5, 3) * 1.5f),
                Keyframe.ofFloat(0.7f, 0f),
                Keyframe.ofFloat(0.75f, ButtonAnimationUtils.randomInt(5, 3) * 1.5f),
                Keyframe.ofFloat(0.8f, 0f),
                Keyframe.ofFloat(0.85f, ButtonAnimationUtils.randomInt(5, 3) * 1.5f),
                Keyframe.ofFloat(0.9f, 0f),
                Keyframe.ofFloat(0.95f, ButtonAnimationUtils.randomInt(-5, 3) * 1.5f),
                Keyframe.ofFloat(1f, 0f)
            )
        )).apply {
            // With REVERSE and 100 repeats, the keyframe cycle plays forward and then backward,
            // 101 runs in all, before the animator stops.
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = 100
            duration = millisecond.toLong()
            start()
        }
    }

    /**
     * Holds the running swing animator so that stopRollingAnimation can cancel it and drop it.
     */
    var mAnimation: ObjectAnimator? = null

    private fun stopRollingAnimation() {
        if (mAnimation != null) {
            mAnimation?.cancel()
            mAnimation = null
        }
    }

    override fun cancelAnimation() {
        // Clearing the animation removes the input fade and its fillAfter, which makes the button
        // visible again.
        if (animation != null) {
            clearAnimation()
        }

        ButtonAnimationUtils.resetView(this, rect)

        // Redraws the owner's owner's view so the container shows the reset. If either owner is
        // null, nothing happens.
        owner?.owner?.view?.invalidate()

        // One full turn about the view's centre (pivot 0.5, 0.5) over 200 ms. Without fillAfter,
        // the view ends in its normal orientation.
        val guaAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        guaAnimation.duration = 200

        startAnimation(guaAnimation)
    }

    override fun setRectAndLayout(rect: Rect) {
        super.setRectAndLayout(rect)

        // Centres the image by halving the spare space; for example, a rect width of 200 and a
        // fusenWidth of 100 give x = 50.
        ButtonAnimationUtils.setRectBounds(fusenRect, (rect.width() - fusenWidth) / 2, (rect.height() - fusenHeight) / 2, fusenWidth, fusenHeight)
        // The label spans the full width, and its bottom is fusenRect.bottom + 10dp. It therefore
        // overlaps the image's lower edge by labelHeight minus 10dp.
        ButtonAnimationUtils.setRectBounds(labelRect, 0, fusenRect.bottom - labelHeight + QuizDisplayUtils.dpToPxDensity(10), rect.width(), labelHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Every status other than USED draws the selected image.
        val bitmap = if (status == QuestionButtonStatus.USED) sFusenBitmap else sFusenSelectedBitmap

        if (bitmap != null) {
            // The source rect covers the whole bitmap, so the image is scaled to fusenRect.
            canvas.drawBitmap(bitmap, sFusenBitmapRect, fusenRect, null)

            // The label image is drawn only when the button image exists.
            if (sLabelBitmap != null) {
                canvas.drawBitmap(sLabelBitmap ?: return, sLabelBitmapRect, labelRect, null)
            }
        }

        // The title is drawn into labelRect even when no bitmap could be loaded.
        QuizDisplayUtils.drawText(canvas, buttonTitle, labelRect, paint)
    }

    companion object {
        /**
         * These fields are shared by all instances and live as long as the class stays loaded; no
         * code here releases them.
         */
        private var sFusenBitmap: Bitmap? = null
        private var sFusenSelectedBitmap: Bitmap? = null
        private var sLabelBitmap: Bitmap? = null
        private var sFusenBitmapRect: Rect? = null
        private var sLabelBitmapRect: Rect? = null
    }
}
