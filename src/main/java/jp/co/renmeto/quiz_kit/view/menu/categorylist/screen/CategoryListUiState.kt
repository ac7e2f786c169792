package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import android.view.View
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.ListItem
import text.AttributedText

/**
 * What the category list screen shows. The cells are the subject list's; the quiz categories use
 * its subject cell.
 */
data class CategoryListUiState(
    val topBarColor: Int,
    val se: Int,
    var bgmResId: Int?,
    val background: List<Int>,
    val padding: Pair<Int, Int>,
    val spacing: Pair<Int, Int>,
    val height: Int,
    val cellPadding: Int,
    val columnCount: Int,
    val title: AttributedText,
    val canNavigateBack: Boolean,
    var barItems: List<BarItem>,
    var dialog: Dialog?,
    val showsSpecialAd: Boolean,
    val isKanken: Boolean,
    val adView: View?,
    var bottomMenuItems: List<ListItem.CellItem>,
    val nativeAdView: View?,
    val adBannerViews: List<View?>,
    val adBannerItems: List<ListItem.CellItem?>,
    var purchaseItem: ListItem.CellItem?,
    val htmlMenuItems: List<ListItem.CellItem>,
    val galleryCategoryItems: List<ListItem.CellItem>,
    var quizCategoryItems: List<ListItem.SubjectCellItem>,
    val message: String? = null
)
