/*
 * Builds the content for one question and manages its dialog. At construction the challenge type
 * picks which variant view model to create, passing along the shared delegate and question. The
 * result is stored once in a Compose state holder with no dialog shown. After that, only dialog
 * taps change the state; appear and disappear actions are accepted but do nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeBuilderType
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.kanjikaki.KanjiKakiChallengeViewModel
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.MultipleChoiceQuestionViewModel
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.writing.WritingChallengeViewModel

internal class QuestionViewModel(
    private val delegate: QuestionDelegate,
    private val challengeType: ChallengeBuilderType,
    private val question: IQuestion,
    private val index: Pair<Int, Int>,
): QVM<QuestionUIModel, QuestionUIModel.UIState, QuestionUIModel.UIAction> {

    override var uiState: MutableState<QuestionUIModel.UIState>

    init {
        // Five multiple-choice builder types share one variant, and it is the only one that also
        // receives the index pair. Any type not listed yields null, so the state then has no
        // content.
        val contentType: QuestionUIModel.ContentType? =
            when(challengeType) {
                ChallengeBuilderType.KANJI_KAKI -> {
                    QuestionUIModel.ContentType.KanjiKaki(
                        viewModel = KanjiKakiChallengeViewModel(
                            delegate,
                            question,
                        ),
                    )
                }
                ChallengeBuilderType.MC,
                ChallengeBuilderType.HANPUKUN_MC,
                ChallengeBuilderType.SHOOTER_MC_LONG,
                ChallengeBuilderType.HTMLMC_HTML_CHOICE,
                ChallengeBuilderType.MATHJAX_MC,
                    -> {
                    QuestionUIModel.ContentType.MultipleChoice(
                        viewModel = MultipleChoiceQuestionViewModel(
                            delegate,
                            question,
                            index,
                        ),
                    )
                }
                ChallengeBuilderType.WRITING -> {
                    QuestionUIModel.ContentType.Writing(
                        viewModel = WritingChallengeViewModel(
                            delegate,
                            question,
                        ),
                    )
                }
                else -> null
            }

        // Assigned inside init after the variant is chosen, because the property has no
        // initializer.
        uiState = mutableStateOf(
            QuestionUIModel.UIState(
                contentType = contentType,
                dialog = null,
            )
        )
    }

    override fun send(action: QuestionUIModel.UIAction) {
        // Routes each action to a private handler, and the when covers every UIAction subclass.
        when(action) {
            is QuestionUIModel.UIAction.OnAppear -> onAppear()
            is QuestionUIModel.UIAction.OnDisappear -> onDisappear()
            is QuestionUIModel.UIAction.OnTapDialog -> onTapDialog(action.index)
        }
    }

    private fun onAppear() {

    }

    private fun onDisappear() = Unit

    // A null index closes the dialog; otherwise the tapped action runs, or the dialog closes if it has none.
    private fun onTapDialog(index: Int?) {
        // When no dialog is open, any tap is ignored.
        uiState.value.dialog?.also { dialog ->
            if (index == null) {
                // Copies first so the previous state object stays unchanged. It then publishes a
                // new instance whose null dialog differs from the old one, so observers of the
                // state see the change.
                val newState = uiState.value.copy()
                newState.dialog = null
                uiState.value = newState
            } else {
                val action = dialog.actions[index].action
                // When the tapped entry has no action, the recursive call takes the null branch
                // above and closes the dialog.
                action?.invoke() ?: onTapDialog(null)
            }
        }
    }
}
