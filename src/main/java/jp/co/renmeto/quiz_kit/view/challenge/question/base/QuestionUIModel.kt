/*
 * Defines the state and actions for one question screen. The state pairs an optional content type
 * with an optional dialog. Actions report appearing, disappearing and dialog taps. Each content
 * type holds the typed view model of one question variant.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.base

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.kanjikaki.KanjiKakiChallengeUIModel
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.MultipleChoiceQuestionUIModel
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.writing.WritingChallengeUIModel

class QuestionUIModel {
    data class UIState internal constructor(
        val contentType: ContentType?,
        // MARK (dialog): ①ダイアログの表示/非表示（nil: 非表示）
        var dialog: Dialog?,
    )

    sealed class UIAction {
        data object OnAppear : UIAction()
        /**
         * A null index means the dialog was dismissed rather than one of its actions tapped.
         */
        data class OnTapDialog(val index: Int?): UIAction()
        data object OnDisappear : UIAction()
    }

    sealed class ContentType {
        /**
         * Star-projected so callers can reach the child view model without knowing which variant
         * it is.
         */
        abstract val viewModel: QVM<*, *, *>
        data class KanjiKaki(
            override val viewModel: QVM<KanjiKakiChallengeUIModel, KanjiKakiChallengeUIModel.UIState, KanjiKakiChallengeUIModel.UIAction>,
        ): ContentType()

        data class MultipleChoice(
            override val viewModel: QVM<MultipleChoiceQuestionUIModel, MultipleChoiceQuestionUIModel.UIState, MultipleChoiceQuestionUIModel.UIAction>,
        ): ContentType()

        data class Writing(
            override val viewModel: QVM<WritingChallengeUIModel, WritingChallengeUIModel.UIState, WritingChallengeUIModel.UIAction>,
        ): ContentType()
    }
}
