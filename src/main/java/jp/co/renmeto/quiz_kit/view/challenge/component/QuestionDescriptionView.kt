/*
 * Base for the view that shows a question's text during a challenge. Subclasses draw the question
 * in drawContent, while this class keeps the show-answer and show-hint flags and requests a redraw
 * whenever a flag or the question changes. descriptionImage renders the same content into an
 * off-screen bitmap over a background. The open hooks let the challenge screen notify the view as
 * a challenge starts, shows a result or finishes.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

abstract class QuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    open var question: Question? = null
        set(value) {
            // Setting a new question hides the answer again. The isShowAnswer setter ignores
            // unchanged values, so onSetIsShowAnswer runs only when the previous question's answer
            // was shown.
            field = value
            isShowAnswer = false
            value?.let { playSoundButton?.setQuestionForDescription(it) }
            invalidate()
        }

    open var isShowAnswer: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            onSetIsShowAnswer(value)
            invalidate()
        }

    protected open fun onSetIsShowAnswer(isShowAnswer: Boolean) {}

    var isShowHint: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            invalidate()
        }

    var isRenderQuestionIndex: Boolean = false

    /** 音声再生ボタンを持てるかどうか */
    var canHasPlaySoundButton: Boolean = false

    /** 画像として描画するときの背景 Drawable のリソース ID */
    open val backgroundDrawableResourceIDForDrawImage: Int = 0

    protected var playSoundButton: PlaySoundImageButton? = null

    /**
     * この View と同じ大きさの Bitmap に背景と問題を描画して返します。
     */
    open fun descriptionImage(): Bitmap? {
        // Uses the view's current size, so the view must already be laid out; Bitmap.createBitmap
        // rejects a width or height of zero.
        val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        // A resource id of 0 means no subclass background is given, so the list background is used
        // instead.
        val background = QuizDisplayUtils.decodeResourceBitmap(
            context, backgroundDrawableResourceIDForDrawImage.takeIf { it != 0 } ?: R.drawable.qk_list_background
        )
        // If the background cannot be decoded, neither it nor the content is drawn, and the new
        // bitmap is returned transparent.
        if (background != null) {
            canvas.drawBitmap(
                background,
                Rect(0, 0, background.width, background.height),
                Rect(0, 0, bm.width, bm.height),
                null
            )
            drawContent(canvas)
            background.recycle()
        }
        return bm
    }

    /**
     * 問題の部分を描画します。
     */
    abstract fun drawContent(canvas: Canvas)

    open fun onChallengeStart(challenge: Challenge) {}
    open fun onChallengeFinish(challenge: Challenge) {}
    open fun onShowQuestionResult() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // the result is shown.
        playSoundButton?.visibility = View.INVISIBLE
    }
    open fun onOutQuestion() {}

    open fun setTextSize(dimenResourceID: Int) {}
    open fun setTextColor(textColor: Int) {}
    open fun setLineSpacing(add: Float, multi: Float) {}

    open fun setQuestionWithChallenge(challenge: Challenge) {
        // The as? cast leaves question null when the current question is not a Question, and
        // assigning it still resets isShowAnswer.
        question = challenge.currentQuestion as? Question
    }
}
