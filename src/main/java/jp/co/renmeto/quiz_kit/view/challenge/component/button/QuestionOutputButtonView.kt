/*
 * Draws an output button as a rounded rectangle colored by status, with the title shown only when
 * USED. Colors and corner size come from a companion field filled once, from the first instance's
 * context. This field is separate from the input button's own companion field, and its selected
 * color is the theme background. getDesiredWidth must run before onDraw, because it sets
 * mTextSize.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import kotlin.math.max

class QuestionOutputButtonView(context: Context, attrs: AttributeSet?): DefaultQuestionOutputButtonView(context, attrs){

    //region inner class & companion object
    companion object{
        /**
         * Shared only among instances of this class and filled once, so later contexts are not
         * used.
         */
        private var sColorResource: QuestionButtonColorResource? = null
    }
    //endregion

    //region プロパティー
    private var mMinimumWidth = 0
    private var mTextSize = 0f
    //endregion

    //region コンストラクタ
    init {
        if(sColorResource == null)
            sColorResource = QuestionButtonColorResource(
                ContextCompat.getColor(context,R.color.qk_theme_menu_background),
                ContextCompat.getColor(context,R.color.qk_theme_background),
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
     * On the first call with a non-zero height, the height becomes both minimum width and twice
     * the text size. For height 40 and a base width of 30 with roundSize 8, the result is max(40,
     * 46) = 46.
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
        // Any status but SELECTED falls back to the `used` color.
        paint.color = if(status == QuestionButtonStatus.SELECTED) color.selected else color.used //選択中か否かで背景色を変更
        canvas.drawRoundRect(0f,0f,width.toFloat(),height.toFloat(),color.roundSize.toFloat(),color.roundSize.toFloat(),paint)
        // SELECTED and UNUSED buttons show only the background and no text.
        if(status == QuestionButtonStatus.USED){
            paint.textSize = mTextSize
            paint.color = color.text
            QuizDisplayUtils.instance.drawText(canvas, buttonTitle, rect, paint)
        }
    }
    //endregion

}
