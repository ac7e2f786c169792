/*
 * Draws a kanji-reading question as the target word (description2) centred in large text. The rest
 * of description is drawn in smaller text on either side, and the word is underlined when there is
 * surrounding text. drawContent paints onto the view's canvas with paints sized from a dimension
 * resource. descriptionImage repeats the same layout in black on a fixed 640×424 bitmap over a
 * background image, for sharing. Both draw nothing when question is null.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.kanji_yomi_manual

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.component.DrawableQuestionDescriptionView
import app.util.TextMetrics

class KanjiYomiManualQuestionDescriptionView(context: Context, attrs: AttributeSet) : DrawableQuestionDescriptionView(context, attrs) {

    companion object {
        private const val SHARE_IMAGE_WIDTH = 640
        private const val SHARE_IMAGE_HEIGHT = 424
    }

    /**
     * The sub paints and the line stroke are derived from mainPaint's text size, so mainPaint must
     * be initialised first. The optional app typeface applies to all three text paints.
     */
    private val mainPaint = Paint().apply {
        color = Color.WHITE
        textSize = QuizDisplayUtils.scaleForScreen(context.resources.getDimensionPixelSize(R.dimen.qk_kanji_yomi_question_type_word_textSize)).toFloat()
        if (AppServices.getAppConfig().challengeTextTypeFace != null) {
            typeface = AppServices.getAppConfig().challengeTextTypeFace
        }

    }
    private val subPaintM = Paint().apply {
        color = Color.WHITE
        textSize = (mainPaint.textSize * 0.6).toFloat()
        if (AppServices.getAppConfig().challengeTextTypeFace != null) {
            typeface = AppServices.getAppConfig().challengeTextTypeFace
        }
    }
    private val subPaintS = Paint().apply {
        color = Color.WHITE
        textSize = (mainPaint.textSize * 0.4).toFloat()
        if (AppServices.getAppConfig().challengeTextTypeFace != null) {
            typeface = AppServices.getAppConfig().challengeTextTypeFace
        }
    }
    private val linePaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = (mainPaint.textSize * 0.05).toFloat()
        style = Paint.Style.STROKE
    }

    override fun drawContent(canvas: Canvas) {
        question?.let {
            val list = it.description.split(it.description2, limit = 2)
            val d1 = list[0]
            val d2 = it.description2
            val d3 = list[1]

            // If both side parts have at most four characters, they use 60% of the main size. A
            // longer side switches both to 40%; for example, sides of 3 and 5 characters both get
            // subPaintS.
            val subPaint = if (d1.length <= 4 && d3.length <= 4) subPaintM else subPaintS
            val textMetrics = TextMetrics(mainPaint, d2)
            val textWidth = mainPaint.measureText(d2)
            val startX = (width - textWidth) / 2
            // Centres the word's text box vertically and adds its ascent, turning the box's top
            // edge into the baseline that drawText expects.
            val startY = ((height - textMetrics.height) / 2) + textMetrics.ascent.toFloat()
            // d1 ends exactly where the word starts and d3 starts where it ends, so the three
            // parts read as one line.
            val d1X = startX - subPaint.measureText(d1)
            val d3X = startX + textWidth
            canvas.drawText(d1, d1X, startY, subPaint)
            canvas.drawText(d2, startX, startY, mainPaint)
            if (d1.isNotBlank() || d3.isNotBlank()) {
                val lineStartX = startX
                // The underline sits four stroke widths below the baseline. With the stroke at 5%
                // of the text size that is 20%, e.g. 12px below for 60px text.
                val lineStartY = startY + (linePaint.strokeWidth * 4)
                val lineStopX = startX + textWidth
                canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStartY, linePaint)
            }
            canvas.drawText(d3, d3X, startY, subPaint)
        }
    }

    override fun descriptionImage(): Bitmap? {
        return question?.let {
            val canvasHeight = SHARE_IMAGE_HEIGHT
            val canvasWidth = SHARE_IMAGE_WIDTH

            val backgroundBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_question_share_image_background)
            val imageBitmap = Bitmap.createScaledBitmap(backgroundBitmap, SHARE_IMAGE_WIDTH, SHARE_IMAGE_HEIGHT, false)

            val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            val bitmapPaint = Paint().apply {
                isAntiAlias = true
            }
            canvas.drawBitmap(imageBitmap, 0f, 0f, bitmapPaint)

            val list = it.description.split(it.description2, limit = 2)
            val d1 = list[0]
            val d2 = it.description2
            val d3 = list[1]

            val tP = Paint().apply {
                isAntiAlias = true
                color = Color.BLACK
                // Text size shrinks as the full description gets longer. 8 characters give 48/8×10
                // = 60, 4 give 120, and any shorter description is capped at 120.
                textSize = (48f / it.description.length) * 10
                if (textSize > 120f) textSize = 120f
            }
            val subPaint = Paint().apply {
                isAntiAlias = true
                color = Color.BLACK
                this.textSize = (tP.textSize * 0.6).toFloat()
            }
            val oLP = Paint().apply {
                color = Color.BLACK
                strokeWidth = (tP.textSize * 0.05).toFloat()
                style = Paint.Style.STROKE
            }
            val textWidth = tP.measureText(d2)
            val startX = (canvasWidth - textWidth) / 2
            // 212 is half of SHARE_IMAGE_HEIGHT, so the baseline sits half a text size below the
            // vertical centre.
            val startY = (tP.textSize / 2) + 212
            val d1X = startX - subPaint.measureText(d1)
            val d3X = startX + textWidth
            canvas.drawText(d1, d1X, startY, subPaint)
            canvas.drawText(d2, startX, startY, tP)
            if (d1.isNotBlank() || d3.isNotBlank()) {
                val lineStartX = startX
                val lineStartY = startY + (oLP.strokeWidth * 4)
                val lineStopX = startX + textWidth
                canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStartY, oLP)
            }
            canvas.drawText(d3, d3X, startY, subPaint)

            bitmap
        }
    }

}
