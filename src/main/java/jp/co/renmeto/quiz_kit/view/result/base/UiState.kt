package jp.co.renmeto.quiz_kit.view.result.base

import android.view.View
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.view.result.base.component.ScorePromoter

/**
 * The result screen's state. soundEffect, dialog and scorePromoter are var: the view model sets
 * them on a copy before assigning it.
 */
data class UiState(
    var soundEffect: Int?,
    val backgroundMusic: Int?,
    val title: String,
    val themeColor: Int,
    val barItems: List<BarItem>,
    val background: Int,
    val screen: Screen,
    /** Top, Retry, Next in that order; null keeps a hidden button's slot. */
    val buttons: List<Button2?>,
    var dialog: Dialog?,
    var scorePromoter: ScorePromoter?,
    val footerView: View?
) {
    data class Button2(
        val image: Image,
        val text: Text?,
        val height: Float
    ) {
        data class Image(
            val icon: Int,
            val background: Int,
            val triangle: Int?
        )

        data class Text(
            val title: String,
            val color: Int
        )
    }
}
