package jp.co.renmeto.quiz_kit.view.challenge.question.variants.writing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCase
import jp.co.renmeto.quiz_kit.model.usecase.HTMLUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCase
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QVM
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionDelegate

/**
 * Drives one writing question: the written text is scored and goes to the delegate as the answer;
 * the challenge then moves on to the next question or the result.
 */
class WritingChallengeViewModel(
    private val delegate: QuestionDelegate,
    private val question: IQuestion,
    private val htmlUseCase: HTMLUseCase = HTMLUseCaseImpl.shared,
    private val writingScoringUseCase: WritingScoringUseCase = WritingScoringUseCaseImpl.shared
) : QVM<WritingChallengeUIModel, WritingChallengeUIModel.UIState, WritingChallengeUIModel.UIAction> {

    override var uiState: MutableState<WritingChallengeUIModel.UIState> =
        mutableStateOf(
            WritingChallengeUIModel.UIState(
                htmlUseCase.template(question.description),
                false,
                null,
                question.wordCountRange,
                "採点中…"
            )
        )

    override fun send(action: WritingChallengeUIModel.UIAction) {
        when (action) {
            is WritingChallengeUIModel.UIAction.OnAppear -> Unit
            is WritingChallengeUIModel.UIAction.OnDisappear -> Unit
            is WritingChallengeUIModel.UIAction.OnTapButton -> onTapButton(action.text)
            is WritingChallengeUIModel.UIAction.OnTapDialog -> onTapDialog(action.index)
        }
    }

    // Only the first submission counts while scoring is in progress.
    private fun onTapButton(text: String) {
        if (uiState.value.progressing) return
        uiState.value = uiState.value.copy(progressing = true)
        writingScoringUseCase.score(question, text)
        delegate.onAnswer(text)
        delegate.onNextQuestion()
    }

    // A null index closes the dialog; otherwise the tapped action runs, or the dialog closes if it has none.
    private fun onTapDialog(index: Int?) {
        uiState.value.dialog?.let { dialog ->
            val action = index?.let { dialog.actions[it].action }
            if (action != null) {
                action.invoke()
            } else {
                uiState.value = uiState.value.copy(dialog = null)
            }
        }
    }
}
