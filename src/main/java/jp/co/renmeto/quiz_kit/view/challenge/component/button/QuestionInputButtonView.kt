/*
 * Draws an input button as a rounded rectangle whose fill color follows its status, and shows the
 * title only in the USED state. The colors and corner size sit in a companion field that is shared
 * by every instance and filled once, from the first view's context. getDesiredWidth must run
 * before onDraw, because it sets the text size. Setting buttonTitle also shows or hides the view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import kotlin.math.max

class QuestionInputButtonView(context:Context, attrs: AttributeSet?): DefaultQuestionInputButtonView(context, attrs),QuestionInputButtonInterface{

    //region inner class & companion object
    companion object{
        /**
         * Filled only while null, so contexts and themes of views built later are ignored.
         */
        private var sColorResource: QuestionButtonColorResource? = null
    }
    //endregion

    //region プロパティー
    private var mMinimumWidth = 0
    /**
     * Stays 0 until the first getDesiredWidth call, so a draw before layout would use a zero text
     * size.
     */
    private var mTextSize = 0f

    override var buttonTitle: String = ""
        set(value) {
            super.buttonTitle = value
            // A blank title makes the view GONE, so it takes no layout space, and any non-blank
            // title makes it VISIBLE again.
            this.visibility = if(value.isNotBlank()) View.VISIBLE else View.GONE
            field = value
        }
    //endregion

    //region コンストラクタ
    init {
        if(sColorResource == null)
            sColorResource = QuestionButtonColorResource(
                ContextCompat.getColor(context,R.color.qk_theme_menu_background),
                ContextCompat.getColor(context,R.color.qk_theme_tint),
                ContextCompat.getColor(context,R.color.qk_theme_text_color),
                context.resources.getDimensionPixelSize(R.dimen.qk_padding_s)
            )
    }
    //endregion

    //region 外部向けメソッド
    override fun cancelAnimation() {
        //特に何もしない
    }

    /**
     * The first call fixes the minimum width and text size from the height, and later calls keep
     * them. With estimatedHeight 40, the minimum width is 40 and the text is 20f. If the base
     * width is 30 and roundSize is 8, the result is max(40, 30+16) = 46. A height of 0 leaves the
     * value at 0, so the setup runs again on the next call.
     */
    override fun getDesiredWidth(estimatedWidth: Int, estimatedHeight: Int): Int {
        //ViewサイズでTextSizeを決定
        if(mMinimumWidth == 0){
            mMinimumWidth = estimatedHeight
            mTextSize = (estimatedHeight / 2).toFloat()
            paint.textSize = mTextSize
        }
        return max(
            mMinimumWidth,
            super.getDesiredWidth(estimatedWidth, estimatedHeight) + (sColorResource?.roundSize?:0)*2
        )
    }

    override fun inputAnimation() {
        //特に何もしない
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val color = sColorResource?:return
        rect.set(0,0,width,height)
        // Every status other than SELECTED, including unused, gets the `used` fill.
        paint.color = if(status == QuestionButtonStatus.SELECTED) color.selected else color.used //選択中か否かで背景色を変更
        canvas.drawRoundRect(0f,0f,width.toFloat(),height.toFloat(),color.roundSize.toFloat(),color.roundSize.toFloat(),paint)
        if(status == QuestionButtonStatus.USED){
            // The paint was just used for the background, so text size and color are set again
            // before the title is drawn.
            paint.textSize = mTextSize
            paint.color = color.text
            QuizDisplayUtils.instance.drawText(canvas, buttonTitle, rect, paint)
        }
    }
    //endregion

}
