/*
 * Contract for output buttons: a link to the matching input button, showing and removing an
 * effect, whether input is possible, and flags for hiding when empty and for accepting touches.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

interface QuestionOutputButtonInterface: QuestionButtonInterface{
    /**
     * このボタンに対応するQuestionInputButton
     */
    var inputButton: QuestionInputButtonInterface?
    /**
     * ボタンのエフェクトを加える。
     * @param front Viewを手前に表示するか否か
     */
    fun addButtonEffect(front: Boolean)

    /**
     * ボタンのエフェクトを消す。
     */
    fun removeButtonEffect()

    /**
     * このButtonで入力操作ができるか否か
     * @return 入力できればtrue、さもなくばfalse
     */
    fun canInput(): Boolean

    /**
     * 未入力の場合、非表示にするか否か。
     */
    var isHiddenUninput: Boolean

    /**
     * タッチイベントが有効か否か
     */
    var isInputEnabled: Boolean
}
