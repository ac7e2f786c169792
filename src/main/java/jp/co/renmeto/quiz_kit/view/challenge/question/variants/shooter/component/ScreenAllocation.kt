/*
 * Pairs one input button with its reserved screen rectangle and its grid row and column. The
 * shooter layout pass creates one for each input button that has a title, then fills in the
 * rectangle and position.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import android.graphics.Rect

import jp.co.renmeto.quiz_kit.view.challenge.component.button.QuestionInputButtonInterface

/**
 * 画面分配に関する情報を保有するクラス
 */
class ScreenAllocation constructor(inputButton: QuestionInputButtonInterface, minWidth: Int) {
    /** スクリーン上に割り当てられた四角形領域を指す */
    val frame: Rect = Rect()

    /** 入力ボタン */
    val inputButton: QuestionInputButtonInterface

    /** 幅 */
    val width: Int

    /**
     * Zero-based row and column in the button grid, assigned by the layout pass before the frame
     * is offset.
     */
    var row: Int = 0
    var col: Int = 0

    /**
     * constructor
     * @param inputButton 入力ボタン
     * @param minWidth 幅の最低値
     */
    init {
        this.inputButton = inputButton
        // The width is the button's desired width, queried with zero hints, plus 10 px, but never
        // less than minWidth. For example, a desired width of 40 gives 50, which is raised to a
        // minWidth of 60.
        this.width = maxOf(
            minWidth,
            inputButton.getDesiredWidth(0, 0) + 10
        )
    }
}
