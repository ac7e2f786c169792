/*
 * Supplies a fixed question state that shows a multiple-choice mock variant built from the given
 * result info, with no dialog.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.model.entity.data.QuestionResultInfo
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.MultipleChoiceQuestionViewModelMock

internal class QuestionViewModelMock(
    val resultInfo: QuestionResultInfo?,
): QVM<QuestionUIModel, QuestionUIModel.UIState, QuestionUIModel.UIAction> {

    override var uiState: MutableState<QuestionUIModel.UIState> =
        mutableStateOf(
            QuestionUIModel.UIState(
                contentType = QuestionUIModel.ContentType.MultipleChoice(
                    viewModel = MultipleChoiceQuestionViewModelMock(resultInfo),
                ),
                dialog = null,
            )
        )

    /**
     * Ignores every action, so nothing in this class changes the state after construction.
     */
    override fun send(action: QuestionUIModel.UIAction) = Unit
}
