/*
 * Holds everything the subject list screen draws as plain data, with sizes, colours, images and
 * sounds given as resource ids. SubjectListContent reads it top to bottom: the ad cells and views,
 * the product, HTML menu, group and option cells, then the subjects split into columnCount
 * columns.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import android.view.View
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.resource.style.StyleType
import text.AttributedText

/**
 * What the subject list screen shows. Sizes, colours and images are resource ids; a width of
 * R.dimen.height_zero fills the row.
 */
data class ListItem(
    val barColor: Int,
    val se: Int,
    val bgm: Int?,
    val background: List<Int>,
    val padding: Pair<Int, Int>,
    val spacing: Pair<Int, Int>,
    val height: Int,
    val cellPadding: Int,
    val columnCount: Int,
    val title: AttributedText,
    val usesAltBackIcon: Boolean,
    val soundItems: List<BarItem>,
    val dialog: Dialog?,
    val showsSubjectDetails: Boolean,
    val bannerView: View?,
    val visibilityItems: List<CellItem>,
    val nativeAdView: View?,
    val adBannerViews: List<View?>,
    val adBannerItems: List<CellItem?>,
    val productItem: CellItem?,
    val htmlMenuItems: List<CellItem>,
    val groupItems: List<CellItem>,
    val subjectItems: List<SubjectCellItem>,
    val message: String? = null
) {
    /**
     * One tappable row; index is sent back in the tap's action, and a null padding falls back to
     * qk_padding_m.
     */
    data class CellItem(
        val index: Int = 0,
        val background: Int,
        val icon: Int? = null,
        val iconRight: Int? = null,
        val title: AttributedText,
        val height: Int,
        val width: Int = R.dimen.height_zero,
        val padding: Int? = null
    )

    /**
     * One subject; index is sent with OpenSubject, and height is a dimension resource id.
     */
    data class SubjectCellItem(
        val index: Int,
        val subjectCellStyleType: StyleType.MenuCellStyleType,
        val background: Int,
        val icon: Int?,
        val title: AttributedText,
        val description: AttributedText,
        val progressBar: ProgressBarItem,
        val hasData: Boolean,
        val height: Int,
        val width: Int
    )

    /**
     * Drawn as progress over max, so 3 of 12 fills a quarter and a max of 0 shows an empty bar.
     */
    data class ProgressBarItem(
        val progress: Int,
        val max: Int,
        val barRedResID: Int,
        val barGrayResID: Int
    )
}
