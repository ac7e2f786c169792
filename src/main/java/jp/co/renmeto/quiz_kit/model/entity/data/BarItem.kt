/*
 * Defines the fixed set of bar buttons, each shown either as a drawable icon or as a text title,
 * with a Japanese description label and an optional tint. Stateless buttons are singletons, while
 * Check and Volume are data classes so their icon follows their state.
 */
package jp.co.renmeto.quiz_kit.model.entity.data

import androidx.compose.ui.graphics.Color
import jp.co.renmeto.quiz_kit.R

sealed class BarItem(
    open val icon: Int?,
    open val title: String? = null,
    val description: String,
    val tint: Color = Color.Unspecified
) {
    /**
     * The bookmark icon is picked from isChecked when the item is built, and equality compares
     * only isChecked.
     */
    data class Check(val isChecked: Boolean) : BarItem(
        icon = if (isChecked) R.drawable.qk_challenge_question_bookmark_on else R.drawable.qk_challenge_question_bookmark_off,
        description = "チェック"
    )

    data object Back : BarItem(icon = R.drawable.ic_arrow_forward_black_24dp, description = "戻る")

    /**
     * Has no icon, so it is drawn from its title, which is tinted white; Pass works the same way.
     */
    data object Answer : BarItem(icon = null, title = "答え", description = "答え", tint = Color.White)

    data object Mail : BarItem(icon = R.drawable.ic_email_white_24, description = "メール")

    data object Award : BarItem(icon = R.drawable.qk_icon_award_certificate, description = "賞状")

    data object Pass : BarItem(icon = null, title = "パス", description = "パス", tint = Color.White)

    /**
     * Like Check, isOn picks the speaker-on or speaker-off icon at construction.
     */
    data class Volume(val isOn: Boolean) : BarItem(
        icon = if (isOn) R.drawable.ic_volume_up_white_24dp else R.drawable.ic_volume_off_white_24dp, description = "サウンド"
    )

}
