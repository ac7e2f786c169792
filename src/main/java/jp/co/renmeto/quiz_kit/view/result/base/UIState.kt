package jp.co.renmeto.quiz_kit.view.result.base

import android.view.View
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.view.result.base.component.ScorePromoter

/**
 * se, dialog and scorePromoter are var, so changing them after creation also changes this state's
 * equals and hashCode results.
 */
data class UIState(
    var se: Int?,
    val bgm: Int?,
    val title: String,
    val themeColor: Int,
    val barItems: List<Button.Text>,
    val background: Int,
    val screen: Screen,
    val buttons: List<Button>,
    var dialog: Dialog?,
    var scorePromoter: ScorePromoter?,
    val footerView: View?
) {
    data class Button(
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
