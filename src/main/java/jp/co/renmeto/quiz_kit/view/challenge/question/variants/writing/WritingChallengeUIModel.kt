/*
 * Describes the writing challenge screen's inputs and state: taps and lifecycle events come in as
 * UIAction, while UIState carries what the screen shows.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.writing

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog

class WritingChallengeUIModel {
    sealed class UIAction {
        data class OnTapButton(val text: String) : UIAction()
        data class OnTapDialog(val index: Int?) : UIAction()
        data object OnAppear : UIAction()
        data object OnDisappear : UIAction()
    }

    /**
     * progressing and dialog are var, so they can change in place without making a copy.
     */
    data class UIState(
        val html: String,
        var progressing: Boolean,
        var dialog: Dialog?,
        val wordRange: ClosedRange<Int>,
        val waitingText: String
    )
}
