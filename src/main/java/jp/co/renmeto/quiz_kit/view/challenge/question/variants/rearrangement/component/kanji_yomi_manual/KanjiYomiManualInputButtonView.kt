/*
 * Draws one character tile: the background follows the tile's status, and the label is sized from
 * the tile width and drawn in colour only when the status is USED.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import compat.ColorResolver
import app.util.AppHelper
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.button.DefaultQuestionInputButtonView
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionButtonStatus

class KanjiYomiManualInputButtonView(context: Context, attributeSet: AttributeSet?) : DefaultQuestionInputButtonView(context, attributeSet) {
    init {
        // A 2 dp elevation lifts the tile above the layout.
        val elevation = QuizDisplayUtils.instance.dpToPxDensity(2)
        setElevation(elevation.toFloat())
    }
    /**
     * Reused on every draw rather than allocated in onDraw.
     */
    private val mButtonRect = Rect(0, 0, 0, 0)
    override fun onDraw(canvas: Canvas) {
        // 背景角丸長方形を描画
        mButtonRect.set(0, 0, width, height)
        when (status) {
            QuestionButtonStatus.USED -> {
                setBackgroundResource(R.drawable.qk_challenge_user_io_button_used_background)
            }
            else -> {
                setBackgroundResource(R.drawable.qk_challenge_user_io_button_selected_background)
            }
        }
        super.onDraw(canvas)
        // ボタン文字列
        if(status == QuestionButtonStatus.UNUSED || buttonTitle.isBlank()) return
        val title = buttonTitle[0]
        // Small kana such as ゃ are drawn smaller: a 100 px tile gets 50 px text instead of 60 px.
        val textRatio: Float = if(AppHelper.shared.isSmallKana(title)) 0.5f else 0.6f
        paint.textSize = width * textRatio

        paint.color = if(status == QuestionButtonStatus.USED) {
            ColorResolver.resolveColor(context, R.color.qk_challenge_button_manual_question_input_button_textColor)
        } else {
            // Other statuses draw grey text shrunk by 0.94, so 60 px becomes 56.4 px.
            paint.textSize = (paint.textSize * 0.94).toFloat()
            Color.GRAY
        }
        QuizDisplayUtils.instance.drawText(canvas, buttonTitle, mButtonRect, paint)
    }
}
