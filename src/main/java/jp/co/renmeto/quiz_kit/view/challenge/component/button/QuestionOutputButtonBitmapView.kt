/*
 * Draws an output button by stretching one of three bitmaps over its bounds according to status,
 * then draws the title on top unless the button is UNUSED. The bitmaps are decoded once into a
 * companion field and shared by all instances. Text color is set per instance in init, while text
 * size is worked out from the width on each draw.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.util.AppHelper
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

class QuestionOutputButtonBitmapView(context:Context, attrs: AttributeSet?): DefaultQuestionOutputButtonView(context, attrs){

    //region inner class & companion object
    companion object{
        /**
         * Decoded by the first instance only and then kept in the companion for as long as the
         * class is loaded.
         */
        private var sBitmapResource: QuestionButtonBitmapResource? = null
    }
    //endregion

    //region プロパティー
    private val mButtonRect: Rect = Rect(0,0,0,0)
    //endregion

    //region コンストラクタ
    init {
        if(sBitmapResource == null){
            val selected = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_selected)
            val used = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_used)
            val unused = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_unused)
            sBitmapResource = QuestionButtonBitmapResource(
                selected,
                used,
                unused
            )
        }
        // Only the color is set here, because onDraw changes nothing but textSize.
        paint.color = ContextCompat.getColor(context, R.color.qk_challenge_button_question_output_button_textColor)
    }
    //endregion

    //region 外部向けメソッド
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val resource = sBitmapResource

        if(resource != null) {
            mButtonRect.set(0,0,width,height)

            // The else branch covers UNUSED and any other status.
            when(status){
                QuestionButtonStatus.SELECTED ->{
                    // resource.rect is the source area and mButtonRect the destination, so the
                    // bitmap is scaled to the view's current size.
                    canvas.drawBitmap(resource.selected,resource.rect,mButtonRect,null)
                }
                QuestionButtonStatus.USED -> {
                    canvas.drawBitmap(resource.used,resource.rect,mButtonRect,null)
                }
                else -> {
                    canvas.drawBitmap(resource.unused,resource.rect,mButtonRect,null)
                }
            }
        }
        // The isNotBlank check also makes sure buttonTitle[0] below exists.
        if(status != QuestionButtonStatus.UNUSED && buttonTitle.isNotBlank()) {
            // A small kana as the first character gets a smaller ratio. For width 100, that gives
            // 50 px, and 60 px otherwise.
            paint.textSize = (if(AppHelper.shared.isSmallKana(buttonTitle[0])) 0.5f else 0.6f) * width
            QuizDisplayUtils.instance.drawText(canvas, buttonTitle, mButtonRect, paint)
        }
    }
    //endregion
}
