/*
 * Supplies a fixed multiple-choice UI state for previews or tests: a sample question with four
 * choices, no toolbar items, and the result passed in at construction. send ignores every action,
 * so the state never changes after creation.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.model.entity.data.QuestionResultInfo
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QVM

import text.AttributedText

class MultipleChoiceQuestionViewModelMock(
    val resultInfo: QuestionResultInfo?
) : QVM<MultipleChoiceQuestionUIModel, MultipleChoiceQuestionUIModel.UIState, MultipleChoiceQuestionUIModel.UIAction> {
    override var uiState: MutableState<MultipleChoiceQuestionUIModel.UIState> = mutableStateOf(
        MultipleChoiceQuestionUIModel.UIState(
            listOf(),
            "日本の首都はどこですか？",
            "",
            listOf("大阪","東京","京都","名古屋"),
            false,
            null,
            resultInfo,
            AttributedText.of("aaa"),
            null
        )
    )

    /**
     * Discards the action, so nothing reacts to input.
     */
    override fun send(action: MultipleChoiceQuestionUIModel.UIAction) {
        return
    }
}
