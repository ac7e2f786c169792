package jp.co.renmeto.quiz_kit.view.challenge.question.variants.kanjikaki

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog

/**
 * UIState fields are var so the view model can change them on a copy before assigning it; changing
 * fields on the current value without reassigning would not notify observers.
 */
class KanjiKakiChallengeUIModel {
    /** UI State */
    data class UIState(
        val html: String,
        var canvasPath: List<PathData>,
        var showResult: Boolean,
        var isCorrect: Boolean?,
        var dialog: Dialog?,
    )

    sealed class UIAction {
        /** View Appeared */
        data object OnAppear: UIAction()

        /** View disappeared */
        data object OnDisappear: UIAction()

        /** Didtap next button */
        data object OnTapNext: UIAction()

        /** Did tap dialog
         * index: index that you want to get action from dialog.actions */
        data class OnTapDialog(val index: Int?): UIAction()
        
        data class OnDraw(val path: PathData): UIAction()

        data object OnClear: UIAction()
    }

    /**
     * One drawn stroke; the canvas holds these in the order they were drawn.
     */
    data class PathData(
        val points: List<Offset>,
        val color: Long,
        val strokeWidth: Float
    ) {
        data class Offset(
            val x: Float,
            val y: Float
        )
    }
}
