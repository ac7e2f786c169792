/*
 * Defines the screen state and the user events for the multiple-choice question page. UIState
 * holds mutable fields for the toolbar, question text, image, choices, optional dialog, result,
 * index text and text size. The sealed UIAction lets a `when` over actions be checked for
 * exhaustiveness.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice

import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.data.QuestionResultInfo
import text.AttributedText

/** 選択肢問題用UIModelとUIActionの定義 */
class MultipleChoiceQuestionUIModel {
    /** 選択肢問題ページの状態 */
    data class UIState(
        var toolbarItems: List<BarItem>,
        var text: CharSequence,
        var imagePath: String,
        var choices: List<String>,
        var allChoicesAreNumbers: Boolean,
        var dialog: Dialog?,
        var resultInfo: QuestionResultInfo? = null,
        var index: AttributedText? = null,
        var textSizeResId: Int? = null
    )

    /** UI からのアクション */
    sealed class UIAction {
        /**
         * Appear and disappear events carry no payload, so each is a single data object instance
         * that prints by its name.
         */
        data object OnAppear : UIAction()
        data object OnDisappear : UIAction()
        data class OnTapBarItem(val barItem: BarItem) : UIAction()

        // ユーザーが選択肢をタップした
        data class OnTapChoice(val index: Int) : UIAction()
        // ユーザーがダイアログ内の選択肢を選択したか、[閉じる] をタップした
        data class OnTapDialog(val index: Int?) : UIAction()

        // ユーザーが [次へ] をタップした
        data object OnTapNext : UIAction()
    }
}
