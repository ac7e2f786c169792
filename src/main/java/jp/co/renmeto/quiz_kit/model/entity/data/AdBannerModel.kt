/*
 * Holds the display and placement settings for one ad banner cell: title styling, drawable and
 * dimension resource IDs, an optional ad spot and a click action. The styled title is derived once
 * at construction, and locationPath combines the screen's location with the banner's slot.
 */
package jp.co.renmeto.quiz_kit.model.entity.data

import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import text.AttributedText
import text.TextRun

data class AdBannerModel(
    val title: String = "",
    val textColor: Int? = null,
    val textColorString: String = "",
    val textSize: Int? = null,
    val icon: Int? = null,
    val background: Int = R.drawable.qk_challenge_list_ad_cell_background,
    val arrow: Int? = null,
    val marginLeftRightResId: Int = R.dimen.qk_challenge_list_quiz_cell_layout_margin_zero,
    val marginTopResId: Int = R.dimen.qk_challenge_list_quiz_cell_layout_margin_zero,
    val spot: AdSpot? = null,
    val action: () -> Unit = {},
    val location: Location = Location.TOP,
    val screen: ScreenType = ScreenType.Top
) {
    // Built once from title, textColor and textSize and always bold, so copy() with a new title
    // rebuilds it.
    val attributedTitle = AttributedText(listOf(TextRun(title, textColor, textSize, isBold = true)))

    // location用メソッド
    val locationPath: String
        get() = screen.location + "/" + location.value

    // Each value is the lowercase path segment for locationPath, so a screen location "list" with
    // BOTTOM gives "list/bottom".
    enum class Location(val value: String) {
        TOP("top"), BOTTOM("bottom")
    }

}
