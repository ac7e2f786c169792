/*
 * Draws one answer slot with its text colour fixed when it is built, turns off the input and
 * cancel animations it inherits, and sizes the character from the slot width.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import compat.ColorResolver
import app.util.AppHelper
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.button.DefaultQuestionOutputButtonView
import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionButtonStatus

class KanjiYomiManualOutputButtonView(context: Context, attributeSet: AttributeSet?) : DefaultQuestionOutputButtonView(context, attributeSet) {
    init {
        paint.color = ColorResolver.resolveColor(context, R.color.qk_challenge_button_manual_question_output_button_textColor)
    }

    /* 利用しないメソッドをオーバーライド */
    override fun inputAnimation() {}
    override fun cancelAnimation() {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mButtonRect.set(0, 0, width, height)
        if(status == QuestionButtonStatus.UNUSED || buttonTitle.isBlank()) return
        val title = buttonTitle[0]
        // Slots use larger ratios than tiles: a 50 px slot gets 45 px text, or 40 px for small
        // kana.
        val textRatio: Float = if(AppHelper.shared.isSmallKana(title)) 0.8f else 0.9f

        paint.textSize = width * textRatio
        QuizDisplayUtils.instance.drawText(canvas, buttonTitle, mButtonRect, paint)
    }

    /**
     * Set up during construction, so it is ready before the first onDraw runs.
     */
    private val mButtonRect = Rect(0, 0, 0, 0)
}
