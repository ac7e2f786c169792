package jp.co.renmeto.quiz_kit.view.challenge.question.base

import androidx.compose.runtime.Composable

import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.MultipleChoiceQuestionScreen
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.writing.WritingChallengeScreen

/**
 * Shows the question's content by its type. A type without a composed screen shows nothing.
 */
@Composable
fun QuestionScreen(viewModel: QVM<QuestionUIModel, QuestionUIModel.UIState, QuestionUIModel.UIAction>) {
    when (val content = viewModel.uiState.value.contentType) {
        is QuestionUIModel.ContentType.MultipleChoice -> MultipleChoiceQuestionScreen(content.viewModel)
        is QuestionUIModel.ContentType.Writing -> WritingChallengeScreen(content.viewModel)
        else -> Unit
    }
}
