/*
 * Drives a handwritten kanji question. The view passes UIAction values to send, which routes each
 * one to a private handler, and each handler replaces uiState with an updated copy. Strokes build
 * up in canvasPath until cleared. Tapping next moves on through the delegate only when at least
 * one stroke exists.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.kanjikaki

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCase
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCaseImpl
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QVM
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionDelegate

class KanjiKakiChallengeViewModel(
    private val delegate: QuestionDelegate,
    private val question: IQuestion,
    private val htmlUseCase: HTMLUseCase = HTMLUseCaseImpl.shared
    ): QVM<KanjiKakiChallengeUIModel, KanjiKakiChallengeUIModel.UIState, KanjiKakiChallengeUIModel.UIAction> {
    /**
     * Starts with no strokes, no result and no dialog; html is built once, at construction, from
     * the question description.
     */
    override var uiState: MutableState<KanjiKakiChallengeUIModel.UIState> =
        mutableStateOf(KanjiKakiChallengeUIModel.UIState(htmlUseCase.template(question.description), listOf(), false, null, null))

    override fun send(action: KanjiKakiChallengeUIModel.UIAction) {
        when(action) {
            is KanjiKakiChallengeUIModel.UIAction.OnAppear -> onAppear()
            is KanjiKakiChallengeUIModel.UIAction.OnDraw -> onDraw(action.path)
            is KanjiKakiChallengeUIModel.UIAction.OnClear -> onClear()
            is KanjiKakiChallengeUIModel.UIAction.OnTapNext -> onTapNext()
            is KanjiKakiChallengeUIModel.UIAction.OnTapDialog -> onTapDialog(action.index)
            is KanjiKakiChallengeUIModel.UIAction.OnDisappear -> onDisappear()
        }
    }

    /** Actions */
    private fun onAppear() { }
    private fun onDisappear() { }
    /**
     * With an empty canvas this opens a one-button dialog and does not call the delegate.
     */
    private fun onTapNext() {
        if (uiState.value.canvasPath.isEmpty()) {
            // Each update assigns a new state object rather than mutating the current one, so the
            // MutableState sees a changed value and notifies observers.
            uiState.value = uiState.value.copy().apply {
                dialog = Dialog(
                    title = "手書き入力してください",
                    description = "漢字を書いてから次へ進んでください。",
                    actions = listOf(
                        Dialog.Action(
                            title = "閉じる",
                            style = Dialog.ActionStyle.Default,
                        )
                    ),
                )
            }
            return
        }
        delegate.onNextQuestion()
    }

    /** Action for dialog
     * index: index that you want to get action from dialog.actions */
    private fun onTapDialog(index: Int?) {
        // Does nothing when no dialog is showing.
        val dialog = uiState.value.dialog ?: return
        // A null index means dismiss: the dialog is cleared and nothing else runs.
        if (index == null) {
            uiState.value = uiState.value.copy().apply {
                this.dialog = null
            }
            return
        }
        // index must be a valid position in dialog.actions.
        val action = dialog.actions[index].action
        if (action != null) {
            action()
        } else {
            // An entry without a handler just closes the dialog; the branch above leaves the
            // dialog as it is.
            onTapDialog(null)
        }
    }

    private fun onDraw(path: KanjiKakiChallengeUIModel.PathData) {
        // Adds the stroke as a new list, so two strokes plus one gives three and the previous
        // state's list stays untouched.
        uiState.value = uiState.value.copy().apply {
            this.canvasPath += path
        }
    }

    private fun onClear() {
        // Resets the strokes and result fields but keeps html and any open dialog.
        uiState.value = uiState.value.copy().apply {
            this.canvasPath = listOf()
            this.showResult = false
            this.isCorrect = null
        }
    }

}
