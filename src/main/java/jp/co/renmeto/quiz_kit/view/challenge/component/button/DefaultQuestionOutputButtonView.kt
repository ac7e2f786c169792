/*
 * Implements an answer slot that shows the title of the input button linked to it. The input
 * button's outputButton setter assigns inputButton here, and a click on this slot hands the linked
 * input button to its owner's buttonViewDidInputCancel. The status tracks the state: SELECTED
 * while empty and accepting input, UNUSED when input is disabled, and USED while filled. canInput
 * is true only for an enabled, empty slot. A wiggle animation can run as a button effect, and each
 * change of link stops it first.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import jp.co.renmeto.quiz_kit.model.common.GR
import kotlin.math.ceil

open class DefaultQuestionOutputButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractQuestionButtonView(context, attrs, defStyleAttr), QuestionOutputButtonInterface {

    /// 入力を受け付けるかどうか
    override var isInputEnabled: Boolean = true
        set(value) {
            field = value
            // Toggling input overwrites the status even while a button is linked, replacing USED.
            status = if (value) QuestionButtonStatus.SELECTED else QuestionButtonStatus.UNUSED
        }

    override fun canInput(): Boolean = isInputEnabled && inputButton == null

    /// 表示する文字列
    override var buttonTitle: String = ""

    /// 回答ボタンの選択を外したときにボタンを非表示にする
    override var isHiddenUninput: Boolean = false

    /// 連動する回答ボタンです。
    override var inputButton: QuestionInputButtonInterface? = null
        set(inputButton) {
            // 選択時の表示制御
            if (isHiddenUninput) {
                // INVISIBLE hides an empty slot but keeps its space in the layout.
                visibility = if (inputButton == null) View.INVISIBLE else View.VISIBLE
            }

            // アニメーションは解除しておく。
            stopAnimation()

            if (inputButton == null) {
                status = if (isInputEnabled) QuestionButtonStatus.SELECTED else QuestionButtonStatus.UNUSED
                // Clearing an already empty slot only refreshes the status and redraws, with no
                // cancel animation.
                if (field == null) {
                    invalidate()
                    return
                }
            }

            field = inputButton

            // Copying the title here means getDesiredWidth measures the linked button's text.
            if (inputButton != null) {
                // 連動して文字列を同期させる
                buttonTitle = inputButton.buttonTitle
                inputAnimation()
                // 使用済み状態へ変更
                status = QuestionButtonStatus.USED
            } else {
                buttonTitle = ""
                cancelAnimation()
            }
            invalidate()
        }

    //
    // handle event
    //

    override fun onClick() {
        inputButton?.run {
            // The qualified receiver selects this slot's cancel sound rather than one resolved on
            // the input button inside run.
            GR.i().oggSoundPlayer.play(this@DefaultQuestionOutputButtonView.cancelSoundResourceID)
            owner?.buttonViewDidInputCancel(this)
        }
    }
    //
    // animation
    //

    /// ボタン効果のアニメーション
    private var mAnimation: AnimatorSet? = null

    override fun addButtonEffect(front: Boolean) {
        if (front) {
            // One pass swings 0 to 15 to 0 to -15 to 0 degrees in 500 ms. REVERSE mirrors
            // alternate passes, and 150 repeats give 151 passes, about 75.5 seconds, unless
            // stopAnimation ends it sooner.
            val rotate = PropertyValuesHolder.ofKeyframe(
                "rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.25f, 15f),
                Keyframe.ofFloat(0.5f, 0f),
                Keyframe.ofFloat(0.75f, -15f),
                Keyframe.ofFloat(1f, 0f)
            )
            val rotateAnimation = ObjectAnimator.ofPropertyValuesHolder(this, rotate).apply {
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = 150
                duration = 500
            }

            val set = AnimatorSet().apply {
                playTogether(rotateAnimation)
            }
            mAnimation = set
            set.start()
        }
    }

    override fun removeButtonEffect() {
        stopAnimation()
    }

    /// ボタンの表示アニメーションを停止します。
    private fun stopAnimation() {
        mAnimation?.run {
            // end() snaps the rotation to its final keyframe value, 0, so the button is left
            // upright.
            end()
            invalidate()
        }
        mAnimation = null
    }

    /// 自動レイアウト描画の場合、横幅が必要なのでここで計算します。
    override fun getDesiredWidth(estimatedWidth: Int, estimatedHeight: Int): Int = ceil(paint.measureText(buttonTitle)).toInt()

    /// 描画領域を設定します。
    override fun setRectAndLayout(rect: Rect) {
        this.rect.set(rect)
        layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    companion object {
        /// 生成されたインスタンスの通し番号の次の値
        internal var sIndex = 0
    }

    /// 生成されたインスタンスの通し番号
    private val mIndex: Int

    init {
        // Each instance takes the next serial number from the counter shared by all instances,
        // starting at 0.
        mIndex = sIndex++
    }
}
