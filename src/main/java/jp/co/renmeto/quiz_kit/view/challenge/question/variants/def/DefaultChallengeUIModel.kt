/*
 * Defines what a question screen and its view model pass to each other. UIState is the snapshot
 * the screen renders, and UIAction lists the events the screen sends back. The view model replaces
 * UIState with copied instances, which is why its selection, result and dialog fields are var.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog

class DefaultChallengeUIModel {

    data class UIState(
        val html: String,
        val choices: List<Choice>,
        var selectedIndex: Int?,
        var showResult: Boolean,
        var dialog: Dialog?
    ) {
        data class Choice(val index: Int, val text: String, val isCorrect: Boolean)
    }

    sealed class UIAction {
        data object OnAppear : UIAction()
        data class OnTapChoice(val index: Int) : UIAction()
        data object OnTapNext : UIAction()
        /**
         * A null index means the dialog was dismissed without picking an action; otherwise it is a
         * position in the dialog's actions list.
         */
        data class OnTapDialog(val index: Int?) : UIAction()
        data object OnDisappear : UIAction()
    }
}
