/*
 * Contract shared by input and output question buttons: rect layout, title, visibility and enabled
 * state, a desired width used by flow layout, and a default cancel sound.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import android.graphics.Rect

import jp.co.renmeto.quiz_kit.R

/**
 * ボタン表示に関するインターフェイスです。
 */
interface QuestionButtonInterface {
    fun setRectAndLayout(rect: Rect)
    var buttonTitle: String

    fun getVisibility(): Int

    fun setVisibility(visibility: Int)

    fun setEnabled(enabled: Boolean)

    fun getDesiredWidth(estimatedWidth: Int, estimatedHeight: Int): Int

    val rect: Rect

    /**
     * このボタンのキャンセル時に流す音の音源リソースのIDです。 */
    val cancelSoundResourceID: Int
        get() = R.raw.qk_challenge_user_io_button_input
}
