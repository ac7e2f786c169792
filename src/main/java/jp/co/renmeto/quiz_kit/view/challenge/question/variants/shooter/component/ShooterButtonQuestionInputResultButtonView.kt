/*
 * Draws an answer-slot button as a shared label bitmap stretched over its bounds, with the button
 * title drawn on top. The bitmap and its source rectangle live in companion state, are decoded
 * once and are reused by every instance. setRectAndLayout must run before onDraw so that
 * drawBounds matches the view size; until then drawBounds is empty and the label has no visible
 * area.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.button.DefaultQuestionOutputButtonView

/**
 * ShooterImage用の入力ボタンViewクラス
 */
class ShooterButtonQuestionInputResultButtonView constructor(context: Context, attrs: AttributeSet?) :
    DefaultQuestionOutputButtonView(context, attrs) {
    /** 描画領域  */
    private val drawBounds: Rect = Rect()

    /**
     * constructor
     * @param context 利用コンテキスト
     * @param attrs レイアウト情報
     */
    init {
        // Only the first construction decodes the resource, and later instances reuse the static
        // bitmap. If decoding returns null, the next construction tries again.
        if (sLabelBitmap == null) {
            sLabelBitmap = BitmapFactory.decodeResource(
                context.resources, R.drawable.qk_shooter_challenge_user_output_button_used
            )
            // The source rectangle covers the whole bitmap, so the full image is scaled into
            // drawBounds. A null bitmap gives a 0x0 rectangle.
            sLabelBitmapRect = QuizDisplayUtils.instance.createRect(0, 0, sLabelBitmap?.width ?: 0, sLabelBitmap?.height ?: 0)
        }
        paint.textSize =
            context.resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_input_button_textSize)
                .toFloat()
        // フォントが指定されていれば、それに従う
        val appServices = AppServices.instance
        // The typeface is replaced only when the configuration supplies one; otherwise the paint
        // keeps whatever typeface the base view set.
        if (appServices.config().challengeTextTypeFace != null) {
            paint.setTypeface(appServices.config().challengeTextTypeFace)
        }
        isHiddenUninput = true
    }

    /**
     * {@inheritDoc}
     */
    override val cancelSoundResourceID: Int get() {
        return R.raw.qk_challenge_user_io_button_cancel
    }

    /**
     * {@inheritDoc}
     */
    override fun inputAnimation() {
    }

    /**
     * {@inheritDoc}
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The label and title are drawn only once the shared bitmap and rectangle exist; without
        // them only the base drawing appears.
        if (sLabelBitmap != null && sLabelBitmapRect != null) {
            canvas.drawBitmap(sLabelBitmap!!, sLabelBitmapRect!!, drawBounds, null)
            QuizDisplayUtils.instance.drawText(canvas, buttonTitle, drawBounds, paint)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun setRectAndLayout(rect: Rect) {
        super.setRectAndLayout(rect)
        // drawBounds starts at 0,0 because onDraw draws in the view's own coordinates, not in the
        // parent rectangle passed in. width and height are read after the base call, so they
        // reflect the size it applied.
        drawBounds.set(0, 0, width, height)
    }

    companion object {
        /** ラベルのBitmap */
        private var sLabelBitmap: Bitmap? = null

        /** Bitmapの領域を保持 */
        private var sLabelBitmapRect: Rect? = null
    }
}
