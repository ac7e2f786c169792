/*
 * Turns one multiple-choice question into Compose UI state and handles the screen's actions. The
 * view calls send, which routes each UIAction to a private handler. Handlers assign an edited copy
 * of uiState, and answers or moving on are reported to the QuestionDelegate. Bookmark state lives
 * on the question itself and is read back into the toolbar after each toggle or answer.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ja.FeatureToggles
import ja.DeepLinkConfig

import app.util.isSequentialFromOne

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.QuestionResultInfo
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QVM
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionDelegate

import kotlin.Pair
import kotlin.collections.getOrNull

import text.AttributedText
import text.TextRun

class MultipleChoiceQuestionViewModel(
    private val delegate: QuestionDelegate,
    private val question: IQuestion,
    private val index: Pair<Int, Int>,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val feature: FeatureToggles = DeepLinkConfig.shared()
) : QVM<MultipleChoiceQuestionUIModel, MultipleChoiceQuestionUIModel.UIState, MultipleChoiceQuestionUIModel.UIAction> {
    /**
     * Keeps only the second element of each ordered choice pair; these strings are what the UI
     * lists and what onTapChoice hands to the delegate.
     */
    private val orderedChoices = question.orderedChoices.map { it.second }

    /**
     * Built once at construction. The title shows index.first in bold, then index.second in a
     * smaller size, so index (3, 10) renders as "3" then "  / 10". The result argument starts
     * null, so the first tap can answer.
     */
    override var uiState: MutableState<MultipleChoiceQuestionUIModel.UIState> = mutableStateOf(
        MultipleChoiceQuestionUIModel.UIState(
            listOf(
                BarItem.Answer,
            ),
            question.description,
            question.imagePath,
            orderedChoices,
            orderedChoices.isSequentialFromOne(),
            null,
            null,
            AttributedText(
                titleTexts = listOf<TextRun>(
                    TextRun(
                        text = index.first.toString(),
                        size = R.dimen.qk_ss_textSize,
                        isBold = true,
                    ),
                    TextRun(
                        text = "  / ${index.second}",
                        size = R.dimen.qk_ssss_textSize,
                        isBold = false,
                    ),
                )
            ),
            question.questionType.textSizeResID,
        )
    )

    private fun onAppear() {}

    private fun onDisappear() {}

    private fun onTapBarItem(item: BarItem) {
        // The answer bar item answers with the first choice, exactly like a tap on choice 0; other
        // bar items are ignored.
        when (item) {
            is BarItem.Check -> {
                question.toggleBookmark()
                // Edits a copy rather than the current object and assigns it back, so the
                // MutableState receives a new value that holds the bookmark state after the
                // toggle.
                uiState.value = uiState.value.copy().apply {
                    toolbarItems = listOf(
                        BarItem.Check(isChecked = question.isBookmarked)
                    )
                }
            }
            is BarItem.Answer -> onTapChoice(0)
            else -> {}
        }
    }

    private fun onTapChoice(index: Int) {
        // Only the first answer counts: once resultInfo is set, further taps do nothing. getOrNull
        // turns an out-of-range index, such as 5 with four choices, into a no-op.
        if (uiState.value.resultInfo == null) {
            uiState.value.choices.getOrNull(index)?.let {
                delegate.onAnswer(it)
                uiState.value = uiState.value.copy().apply {
                    resultInfo = QuestionResultInfo(it, question)
                    toolbarItems = listOf(
                        BarItem.Check(isChecked = question.isBookmarked)
                    )
                }
            }
        }
    }

    private fun onTapDialog(index: Int?) {
        // With no dialog showing, every dialog tap is ignored. A null index closes the dialog;
        // otherwise the chosen action runs, and an action without a handler closes the dialog
        // through the recursive null call.
        uiState.value.dialog?.let { dialog ->
            if (index == null) {
                uiState.value = uiState.value.copy().apply {
                    this.dialog = null
                }
                return
            }

            dialog.actions[index].let {
                val action = it.action
                if (action != null) {
                    action.invoke()
                } else {
                    onTapDialog(null)
                }
            }
        }
    }

    private fun onTapNext() {
        delegate.onNextQuestion()
        uiState.value = uiState.value.copy().apply {
            toolbarItems = listOf(
                BarItem.Answer
            )
        }
    }

    override fun send(action: MultipleChoiceQuestionUIModel.UIAction) {
        when (action) {
            is MultipleChoiceQuestionUIModel.UIAction.OnAppear -> onAppear()
            is MultipleChoiceQuestionUIModel.UIAction.OnTapBarItem -> onTapBarItem(action.barItem)
            is MultipleChoiceQuestionUIModel.UIAction.OnTapChoice -> onTapChoice(action.index)
            is MultipleChoiceQuestionUIModel.UIAction.OnTapNext -> onTapNext()
            is MultipleChoiceQuestionUIModel.UIAction.OnTapDialog -> onTapDialog(action.index)
            is MultipleChoiceQuestionUIModel.UIAction.OnDisappear -> onDisappear()
        }
    }
}
