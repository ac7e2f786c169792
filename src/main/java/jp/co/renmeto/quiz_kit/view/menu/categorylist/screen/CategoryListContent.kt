/*
 * Lays out the category list from a CategoryListUiState as a single scrolling column in a fixed
 * order. Each cell tap becomes an action carrying that cell's index. Quiz category cells are
 * placed in rows of columnCount equal-width cells. Ad slots are drawn by AdBannerCell, either as a
 * tappable cell or as a banner view.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import common.scaledDp
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.AdView
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.ListCell
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectCell

/**
 * The scrolling body of the category list: the top ad, the promotion, the HTML menus, the gallery,
 * the quiz categories in [CategoryListUiState.columnCount] columns, the bottom menu, then the native
 * ad and the other ads. Each tap is sent as a [CategoryListAction].
 */
object CategoryListContent {
    @Composable
    fun show(state: CategoryListUiState, send: (CategoryListAction) -> Unit) {
        // padding and spacing are each a pair of a horizontal value and then a vertical value,
        // passed through scaledDp.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = scaledDp(state.padding.first), vertical = scaledDp(state.padding.second)),
            verticalArrangement = Arrangement.spacedBy(scaledDp(state.spacing.second))
        ) {
            // Only ad slot 0 is placed at the top; the other slots follow the native ad at the
            // end.
            AdBannerCell(state, 0, send)
            state.purchaseItem?.let { item -> ListCell(item) { send(CategoryListAction.PurchaseClicked) } }
            state.htmlMenuItems.forEach { item -> ListCell(item) { send(CategoryListAction.HtmlMenuClicked(item.index)) } }
            state.galleryCategoryItems.forEach { item -> ListCell(item) { send(CategoryListAction.GalleryCategoryClicked(item.index)) } }
            // maxOf guards chunked, which throws for a size below 1. With 5 categories and
            // columnCount 2, the rows hold 2, 2 and 1 cells.
            state.quizCategoryItems.chunked(maxOf(state.columnCount, 1)).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(scaledDp(state.spacing.first))) {
                    row.forEach { item ->
                        SubjectCell(item, Modifier.weight(1f)) { send(CategoryListAction.QuizCategoryClicked(item.index)) }
                    }
                    // Pads a short last row with weighted empty space so its cells keep the width
                    // of a full row; the 1-cell row above gets one Spacer and stays half width.
                    // When columnCount is 0 the count is negative and repeat adds nothing.
                    repeat(state.columnCount - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
            state.bottomMenuItems.forEach { item -> ListCell(item) { send(CategoryListAction.BottomMenuClicked(item.index)) } }
            state.nativeAdView?.let { AdView(it) }
            // Runs up to the size of adBannerItems, so a banner view at a position beyond that
            // list is never shown.
            for (index in 1 until state.adBannerItems.size) AdBannerCell(state, index, send)
        }
    }

    // An ad with a spot has no cell; its banner view is shown instead.
    @Composable
    private fun AdBannerCell(state: CategoryListUiState, index: Int, send: (CategoryListAction) -> Unit) {
        // With adBannerItems [cell, null], slot 0 shows the cell and slot 1 shows
        // adBannerViews[1]. When both lists lack the slot, nothing is drawn.
        val item = state.adBannerItems.getOrNull(index)
        if (item != null) {
            ListCell(item) { send(CategoryListAction.AdBannerClicked(index)) }
        } else {
            state.adBannerViews.getOrNull(index)?.let { AdView(it) }
        }
    }
}
