package jp.co.renmeto.quiz_kit.view.result.variants.normal

import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import text.AttributedText

data class ResultUiState(
    val cells: List<Cell>,
    val dialog: Dialog?
) {
    /**
     * One answered question. bookmarkIcon is null when bookmarks are off; a cell that is not
     * enabled does not react to taps.
     */
    data class Cell(
        val ruby: AttributedText,
        val body: AttributedText,
        val answerIcon: Int,
        val bookmarkIcon: Int?,
        val enabled: Boolean,
        val height: Float,
        val backgroundResId: Int,
        val fontSize: Float,
    )
}
