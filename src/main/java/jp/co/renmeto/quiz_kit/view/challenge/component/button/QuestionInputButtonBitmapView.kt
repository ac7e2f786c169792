/*
 * Draws an input button from three shared bitmaps, one per QuestionButtonStatus, stretched over
 * the whole view. It then draws the title on top unless the status is UNUSED or the title is
 * blank. The first instance decodes the bitmaps once and keeps them in the companion object for
 * all later instances.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

import compat.ColorResolver

import app.util.AppHelper

/**
 * 選択肢のビットマップを持つ問題のユーザインプットボタンです。
 */
class QuestionInputButtonBitmapView : DefaultQuestionInputButtonView {
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmapResource = sBitmapResource
        if (bitmapResource != null) {
            // Sets the target rect to the view's full bounds, and the title text is drawn into the
            // same rect.
            mButtonRect[0, 0, width] = height
            val image: Bitmap = when (status) {
                QuestionButtonStatus.SELECTED -> bitmapResource.selected
                QuestionButtonStatus.USED -> bitmapResource.used
                else -> bitmapResource.unused
            }
            canvas.drawBitmap(image, bitmapResource.rect, mButtonRect, null)
        }
        if (status != QuestionButtonStatus.UNUSED && !buttonTitle.isBlank()) {
            // Text size is a fraction of the width: a 100-pixel button gets 50-pixel text when its
            // first character is small kana, and 60-pixel text otherwise.
            val fontRate = if (AppHelper.shared.isSmallKana(buttonTitle[0])) 0.5f else 0.6f
            paint.textSize = width * fontRate
            QuizDisplayUtils.instance.drawText(canvas, buttonTitle, mButtonRect, paint)
        }
    }

    private val mButtonRect = Rect(0, 0, 0, 0)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (sBitmapResource == null) {
            val selected = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_selected)
            val used = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_used)
            val unused = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_unused)
            sBitmapResource = QuestionButtonBitmapResource(selected, used, unused)
        }
        paint.color = ColorResolver.getColor(context, R.color.qk_challenge_button_question_input_button_textColor)
    }

    companion object {
        private var sBitmapResource: QuestionButtonBitmapResource? = null
    }
}
