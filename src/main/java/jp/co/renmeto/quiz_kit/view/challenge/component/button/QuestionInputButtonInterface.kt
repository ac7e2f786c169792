/*
 * Extends the button contract with the linked output button, the owning view and sounds. Input and
 * cancel sounds default to the same raw resource.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

import jp.co.renmeto.quiz_kit.R

/**
 * 入力ボタンに関するインターフェイスです。
 */
interface QuestionInputButtonInterface : QuestionButtonInterface {
    var outputButton: QuestionOutputButtonInterface?
    var owner: AbstractButtonUserIOView?
    var dataSoundPath: String

    /**
     * このボタンの入力時に流す音の音源リソースのIDです。 */
    val inputSoundResourceID: Int
        get() = R.raw.qk_challenge_user_io_button_input
}
