/*
 * Implements an answer-choice button that pairs itself with an output slot. Setting outputButton
 * links both sides, plays a sound and marks this button SELECTED, while clearing it unlinks the
 * slot and returns the button to USED. A click on a paired button cancels the pairing with a
 * sound; on an unpaired one it hands the button to the owner's buttonViewDidInput.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import kotlin.math.ceil

open class DefaultQuestionInputButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AbstractQuestionButtonView(context, attrs, defStyleAttr, defStyleRes), QuestionInputButtonInterface {

    /// 表示する文字列
    override var buttonTitle: String = ""
        set(value) {
            // The title is stored before outputButton is reset, because the outputButton setter
            // ignores every call while buttonTitle is blank.
            status = if (value.isEmpty()) QuestionButtonStatus.UNUSED else QuestionButtonStatus.USED
            field = value
            outputButton = null
            invalidate()
        }

    /// 選択時に再生する音声データのパス
    override var dataSoundPath: String = ""

    override var outputButton: QuestionOutputButtonInterface? = null
        set(value) {
            if (buttonTitle.isBlank()) {
                return
            }
            // Clearing unlinks the old slot before the identity check below, so the unlink runs
            // even when no slot was linked.
            if (value == null) {
                field?.inputButton = null
                status = QuestionButtonStatus.USED
            }

            // Assigning the same slot again skips the sound, the animation and the relayout.
            if (field === value) {
                return
            }
            field = value

            val outputButton = field
            if (outputButton != null) {
                inputAnimation()
                // A per-button sound path takes precedence; without one the shared input sound
                // plays.
                if (dataSoundPath.isNotBlank()) {
                    val resourceId = QuizDisplayUtils.instance.getRawResourceId(context, dataSoundPath)
                    GR.i().play(context, resourceId)
                } else {
                    GR.i().oggSoundPlayer.play(inputSoundResourceID)
                }
                status = QuestionButtonStatus.SELECTED
                // Back-linking makes the output slot's setter copy this button's title and switch
                // the slot to USED.
                outputButton.inputButton = this
            } else {
                cancelAnimation()
            }

            owner?.needsLayout()
            invalidate()
        }
    //
    // handle event
    //

    override fun onClick() {
        if (outputButton != null) {
            cancelAnimation()
            GR.i().oggSoundPlayer.play(cancelSoundResourceID)
            outputButton = null
        } else {
            owner?.buttonViewDidInput(this)
        }
    }

    /// オーナーです。
    override var owner: AbstractButtonUserIOView? = null

    /// 描画領域を設定します。
    override fun setRectAndLayout(rect: Rect) {
        this.rect.set(rect)
        layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    /// 自動レイアウト描画の場合、横幅が必要なのでここで計算します。
    override fun getDesiredWidth(estimatedWidth: Int, estimatedHeight: Int): Int = ceil(paint.measureText(buttonTitle)).toInt()
}
