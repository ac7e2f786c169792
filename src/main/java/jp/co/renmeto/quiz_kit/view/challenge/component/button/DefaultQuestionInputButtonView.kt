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
    private var buttonTitle: String = ""
    override fun getButtonTitle(): String = buttonTitle

    /// 選択時に再生する音声データのパス
    private var dataSoundPath: String = ""

    override fun getDataSoundPath(): String = dataSoundPath
    override fun setDataSoundPath(dataSoundPath: String) {
        this.dataSoundPath = dataSoundPath
    }

    override fun getCancelSoundResourceID(): Int = super<QuestionInputButtonInterface>.getCancelSoundResourceID()

    override fun getInputSoundResourceID(): Int = super<QuestionInputButtonInterface>.getInputSoundResourceID()

    override fun setButtonTitle(value: String) {
        // Status is set before clearing the link, so an empty title ends UNUSED, because
        // setOutputButton returns early for a blank title and never overwrites it.
        setStatus(if (value.isEmpty()) QuestionButtonStatus.UNUSED else QuestionButtonStatus.USED)
        buttonTitle = value
        setOutputButton(null)
        invalidate()
    }

    private var outputButton: QuestionOutputButtonInterface? = null

    override fun getOutputButton(): QuestionOutputButtonInterface? = outputButton
    override fun setOutputButton(value: QuestionOutputButtonInterface?) {
        // A button with a blank title can never be linked or unlinked; the whole call does
        // nothing.
        if (getButtonTitle().isBlank()) {
            return
        }
        // Clearing runs before the identity check, so setting null on an unlinked button still
        // resets its status to USED.
        if (value == null) {
            getOutputButton()?.inputButton = null
            setStatus(QuestionButtonStatus.USED)
        }

        // Relinking the same output button must not replay sound or animation.
        if (getOutputButton() === value) {
            return
        }
        outputButton = value

        val outputButton = getOutputButton()
        if (outputButton != null) {
            inputAnimation()
            // A data sound path takes precedence over the default input sound.
            if (getDataSoundPath().isNotBlank()) {
                val resourceId = QuizDisplayUtils.instance.getRawResourceId(context, getDataSoundPath())
                GR.i().play(context, resourceId)
            } else {
                GR.i().oggSoundPlayer.play(getInputSoundResourceID())
            }
            setStatus(QuestionButtonStatus.SELECTED)
            // The back-link is set last, after status becomes SELECTED.
            outputButton.inputButton = this
        } else {
            cancelAnimation()
        }

        getOwner()?.needsLayout()
        invalidate()
    }
    //
    // handle event
    //

    override fun onClick() {
        // A linked button cancels its own link on tap; an unlinked one asks the owner to place it.
        if (getOutputButton() != null) {
            cancelAnimation()
            GR.i().oggSoundPlayer.play(getCancelSoundResourceID())
            setOutputButton(null)
        } else {
            getOwner()?.buttonViewDidInput(this)
        }
    }

    /// オーナーです。
    private var owner: AbstractButtonUserIOView? = null

    override fun getOwner(): AbstractButtonUserIOView? = owner
    override fun setOwner(owner: AbstractButtonUserIOView?) {
        this.owner = owner
    }

    /// 描画領域を設定します。
    override fun setRectAndLayout(rect: Rect) {
        this.rect.set(rect)
        layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    /// 自動レイアウト描画の場合、横幅が必要なのでここで計算します。
    override fun getDesiredWidth(estimatedWidth: Int, estimatedHeight: Int): Int = ceil(paint.measureText(getButtonTitle())).toInt()
}
