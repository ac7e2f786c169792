/*
 * Draws a kanji-reading question onto a canvas. The description is centred horizontally, and the
 * part to be read (description2, or the whole description when that is blank) is drawn in the
 * annotation colour with an underline. When isShowAnswer is set, the answer is drawn above that
 * part as half-size furigana. Setting question picks and scales the text size, so it should happen
 * before drawContent runs. The init block loads the size resources, colours, typeface and
 * underline stroke.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.DrawableQuestionDescriptionView
import app.util.TextMetrics
import kotlin.math.floor

class KanjiYomiQuestionDescriptionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0)
    : DrawableQuestionDescriptionView(context, attrs, defStyle) {
    /**
     * Shared by all three text runs; its colour is switched while drawing, so it ends each draw
     * back on NORMAL_COLOR.
     */
    var kanjiPaint: Paint = Paint()
    var kanaPaint: Paint = Paint()

    /**
     * Stroke paint used only for the underline under the target text.
     */
    var paint: Paint = Paint()

    private var wordQuestionTextSize: Int = 0
    private var descriptionQuestionTextSize: Int = 0
    private var descriptionLQuestionTextSize: Int = 0
    private var drawingTextSize: Int = 0

    private var underLineMargin: Int = 0

    override var question: Question?
        get() = super.question
        set(value) {
            super.question = value

            // A null question or category falls back to the large description size, as do types
            // not listed.
            drawingTextSize = value?.quizCategory?.questionType?.let {
                when (it) {
                    QuestionType.DESCRIPTION -> descriptionQuestionTextSize
                    QuestionType.WORD, QuestionType.WORD_DESCRIPTON -> wordQuestionTextSize
                    else -> descriptionLQuestionTextSize
                }
            } ?: descriptionLQuestionTextSize
            drawingTextSize = QuizDisplayUtils.scaleForScreen(drawingTextSize)

            // The underline sits this far below the kanji baseline; for example, a size of 36 px
            // gives 6 px.
            underLineMargin = drawingTextSize / 6
        }

    override fun drawContent(canvas: Canvas) {
        question?.let {
            // For example, if description is 今日は晴れ and description2 is 晴, the target is 晴 at index
            // 3.
            val target = if (it.description2.isNotBlank()) it.description2 else it.description
            val index = it.description.indexOf(target)

            // A target not found in description draws nothing at all.
            if (index != -1) {
                //上に表示する解答
                val answer = if (isShowAnswer) it.answer else ""

                // 漢字
                kanjiPaint.textSize = drawingTextSize.toFloat()

                // ふりがなの文字サイズ
                kanaPaint.textSize = (drawingTextSize / 2).toFloat()

                // ふりがな
                val kanaMetrics = TextMetrics(kanaPaint, answer)
                // 漢字
                val kanjiMetrics = TextMetrics(kanjiPaint, it.description)

                //　文字の開始位置
                val kanjiTextBaseLine: Int
                val kanaTextBaseLine: Int
                // With furigana, the space left after both ascents is split so the kanji sit lower
                // and the kana line sits one kanji ascent above them.
                if (answer.isNotBlank()) {
                    // ふりがなが入力されている場合
                    val airSpaceBetween = height + kanjiMetrics.ascent + kanaMetrics.ascent

                    // 漢字の描画位置
                    kanjiTextBaseLine = airSpaceBetween / 2 - kanjiMetrics.ascent / 8
                    // ふりがなの描画位置
                    kanaTextBaseLine = kanjiTextBaseLine - kanjiMetrics.ascent + kanaMetrics.ascent / 8
                } else {
                    // 漢字のみの場合
                    kanaTextBaseLine = (height - kanjiMetrics.height) / 2
                    // Without furigana, only the kanji baseline is used, placed from the
                    // vertically centred kanji height.
                    kanjiTextBaseLine = kanaTextBaseLine + kanjiMetrics.ascent
                }

                //文字描画に使う変数の定義
                var textPrevious = ""
                var textNext = ""
                if (index > 0) {
                    // In the example, textPrevious is 今日は and textNext is れ; a target at index 0
                    // leaves textPrevious empty.
                    textPrevious = it.description.substring(0, index)
                }
                if (index < it.description.length - 1) {
                    textNext = it.description.substring(index + target.length, it.description.length)
                }
                val textPreviousWidth = kanjiPaint.measureText(textPrevious)
                val textTargetWidth = kanjiPaint.measureText(target)
                val textNextWidth = kanjiPaint.measureText(textNext)
                val widthTotal = textPreviousWidth + textTargetWidth + textNextWidth
                // Remaining width is split equally on both sides, so the whole line is centred;
                // text wider than the view gives a negative margin.
                val widthRemain = width - widthTotal
                val initMargin = widthRemain / 2
                // 間のベースラインの為の値
                val positionX1 = initMargin + textPreviousWidth
                val positionX2 = initMargin + textPreviousWidth + textTargetWidth

                //文字の描画（左から）
                canvas.drawText(textPrevious, initMargin, kanjiTextBaseLine.toFloat(), kanjiPaint)

                //ターゲットの文字の描画
                kanjiPaint.color = ANNOTATION_COLOR
                // The colour must be set before this draw and reset before the next run, because
                // the same paint draws all three parts.
                canvas.drawText(target, positionX1, kanjiTextBaseLine.toFloat(), kanjiPaint)

                val underLineTop = kanjiTextBaseLine + underLineMargin

                //ターゲットの下線の描画
                paint.let { canvas.drawLine(positionX1, (underLineTop).toFloat(), positionX2, (underLineTop).toFloat(), it) }

                //以降の文字の描画
                kanjiPaint.color = NORMAL_COLOR
                // The next run starts at the target's right edge, the same x where the underline
                // ends.
                canvas.drawText(textNext, positionX2, kanjiTextBaseLine.toFloat(), kanjiPaint)

                //ふりがなの描画
                if (answer.isNotBlank()) {
                    // The kana are centred over the target; for a target 80 px wide and kana 40 px
                    // wide, they start 20 px into it.
                    canvas.drawText(answer,
                            positionX1 + ((textTargetWidth - kanaMetrics.width) / 2),
                            kanaTextBaseLine.toFloat(), kanaPaint)
                }
            }
        }
    }

    /**
     * 初期化用の関数です。
     */
    init {
        val resources = context.resources
        wordQuestionTextSize = resources.getDimensionPixelSize(R.dimen.qk_kanji_yomi_question_type_word_textSize)
        descriptionQuestionTextSize = resources.getDimensionPixelSize(R.dimen.qk_kanji_yomi_question_type_description_textSize)
        descriptionLQuestionTextSize = resources.getDimensionPixelSize(R.dimen.qk_kanji_yomi_question_type_description_l_textSize)

        kanjiPaint.color = NORMAL_COLOR

        kanaPaint.color = NORMAL_COLOR

        // The custom typeface applies to both kanji and kana only when the config provides one;
        // otherwise the paint default stays.
        if (AppServices.config().challengeTextTypeFace != null) {
            kanjiPaint.typeface = AppServices.config().challengeTextTypeFace
            kanaPaint.typeface = AppServices.config().challengeTextTypeFace
        }

        paint.color = ANNOTATION_COLOR
        paint.style = Paint.Style.STROKE
        // One and a third dp is converted to pixels and rounded down, so the underline width is a
        // whole number of pixels.
        paint.strokeWidth = floor(QuizDisplayUtils.dpFloatToPx(1.33f).toDouble()).toFloat()
    }

    companion object {
        /**
         * These colour values are shared by the paints: ANNOTATION_COLOR marks the target and its
         * underline, and NORMAL_COLOR is used for the other text.
         */
        const val ANNOTATION_COLOR = -65536
        const val NORMAL_COLOR = -16777216
    }
}
