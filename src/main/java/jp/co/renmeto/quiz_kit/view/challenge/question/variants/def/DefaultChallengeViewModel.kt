/*
 * Drives one multiple-choice question screen. The screen sends UIAction values to send, which
 * routes each to a private handler that assigns a modified copy of uiState. Choosing is locked
 * once results are shown, and tapping next with nothing selected opens a dialog instead of
 * advancing. Tapping a dialog either runs that action's handler or clears the dialog, and moving
 * on is handed to the QuestionDelegate.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ja.DeepLinkConfig
import ja.FeatureToggles

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCase
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCaseImpl
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionDelegate

import viewmodel.ActionDispatcher

class DefaultChallengeViewModel(
    private val delegate: QuestionDelegate,
    private val question: IQuestion,
    private val htmlUseCase: HTMLUseCase = HTMLUseCaseImpl.shared,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val feature: FeatureToggles = DeepLinkConfig.featureToggles()
) :
    ActionDispatcher<DefaultChallengeUIModel.UIState, DefaultChallengeUIModel.UIAction> {

    /**
     * The question description is turned into HTML once, at construction; the choices start as a
     * fixed list of four with index 1 correct, with no selection, no result and no dialog.
     */
    override var uiState: MutableState<DefaultChallengeUIModel.UIState> = mutableStateOf(
        DefaultChallengeUIModel.UIState(
            htmlUseCase.template(question.description),
            listOf(
                DefaultChallengeUIModel.UIState.Choice(0, "選択肢1", false),
                DefaultChallengeUIModel.UIState.Choice(1, "選択肢2", true),
                DefaultChallengeUIModel.UIState.Choice(2, "選択肢3", false),
                DefaultChallengeUIModel.UIState.Choice(3, "選択肢4", false),
            ),
            null,
            false,
            null
        )
    )

    private fun onAppear() {
    }

    private fun onDisappear() {
    }

    private fun onTapChoice(index: Int) {
        // With results showing, taps are ignored so the chosen answer cannot change.
        if (uiState.value.showResult) return
        // copy() gives a new instance that is then mutated, leaving the old state untouched;
        // re-tapping the same index yields an equal value, which the default structural policy
        // treats as no change.
        uiState.value = uiState.value.copy().also { it.selectedIndex = index }
    }

    private fun onTapDialog(index: Int?) {
        // A tap with no dialog open does nothing.
        val dialog = uiState.value.dialog ?: return
        if (index == null) {
            uiState.value = uiState.value.copy().also { it.dialog = null }
            return
        }

        // An action without its own handler just closes the dialog.
        val action: () -> Unit = dialog.actions[index].action ?: {
            onTapDialog(null)
        }
        action()
    }

    private fun onTapNext() {
        val selectedIndex = uiState.value.selectedIndex
        // The dialog's single close action has no handler, so tapping it takes the fallback in
        // onTapDialog and clears the dialog.
        if (selectedIndex == null) {
            uiState.value = uiState.value.copy().also {
                it.dialog = Dialog(
                    "選択してください",
                    "回答を選択してから次へ進んでください。",
                    listOf(
                        Dialog.Action(
                            "閉じる",
                            Dialog.ActionStyle.Default
                        )

                    ),
                    null,
                    null
                )
            }
            return
        }

        val choice = uiState.value.choices[selectedIndex]

        // Advancing is left to the delegate; this method only gates it on a selection existing.
        delegate.onNextQuestion()
    }

    override fun send(action: DefaultChallengeUIModel.UIAction) {
        when (action) {
            is DefaultChallengeUIModel.UIAction.OnAppear -> onAppear()
            is DefaultChallengeUIModel.UIAction.OnDisappear -> onDisappear()
            is DefaultChallengeUIModel.UIAction.OnTapChoice -> onTapChoice(action.index)
            // OnTapNext is a data object, so matching it by equality works without an is check.
            DefaultChallengeUIModel.UIAction.OnTapNext -> onTapNext()
            is DefaultChallengeUIModel.UIAction.OnTapDialog -> onTapDialog(action.index)
        }
    }
}
