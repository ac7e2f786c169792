/*
 * Renders the subject list in Compose from a ListItem state and reports taps as SubjectListAction
 * values through a send function. SubjectListContent stacks the sections in a fixed order inside
 * one vertical scroll, with spacing and padding scaled by scaledDp. ListCell and SubjectCell each
 * stretch a background image over a box and lay their icon, texts or progress bar on top, while ad
 * views made outside Compose are hosted through AdView. No function here keeps state; everything
 * comes from the ListItem passed in.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import common.scaledDp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.renmeto.quiz_kit.R
import text.resolveText

/**
 * The subject list screen of [viewModel]: it shows the view model's state and sends the user's
 * actions back to it.
 */
@Composable
fun SubjectListScreen(viewModel: SubjectListViewModel) {
    // The view model's current state and its send function are handed on, so taps return to the
    // view model.
    `ComposableSingletons$SubjectListScreenKt`.subjectListContent(viewModel.uiState.value, viewModel::send)
}

/**
 * The scrolling body of the subject list: the top ad, the promotion, the HTML menus, the gallery,
 * the subjects in [ListItem.columnCount] columns, the options, then the native ad and the other ads.
 * Each tap is sent as a [SubjectListAction].
 */
@Composable
fun SubjectListContent(state: ListItem, send: (SubjectListAction) -> Unit) {
    // The second value of spacing separates rows vertically; the first separates columns.
    val spacing = scaledDp(state.spacing.second)
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = scaledDp(state.padding.first), vertical = scaledDp(state.padding.second)),
        verticalArrangement = Arrangement.spacedBy(spacing)
    ) {
        // Only the first ad sits at the top; the rest follow at the end.
        state.adBannerItems.take(1).forEachIndexed { index, item -> AdBannerCell(state, index, item, send) }
        state.productItem?.let { item -> ListCell(item) { send(SubjectListAction.OpenPurchase) } }
        state.htmlMenuItems.forEach { item -> ListCell(item) { send(SubjectListAction.OpenHtmlMenu(item.index)) } }
        state.groupItems.forEach { item -> ListCell(item) { send(SubjectListAction.OpenGalleryQuiz) } }
        // A column count below 1 is raised to 1 so chunked never gets zero; 5 subjects in 2
        // columns give rows of 2, 2 and 1.
        state.subjectItems.chunked(maxOf(state.columnCount, 1)).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(scaledDp(state.spacing.first))) {
                row.forEach { item -> SubjectCell(item, Modifier.weight(1f)) { send(SubjectListAction.OpenSubject(item.index)) } }
                // Spacers fill a short last row, so the single cell in the 2, 2, 1 example keeps
                // half the width; a negative count repeats nothing.
                repeat(state.columnCount - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
        state.visibilityItems.forEach { item -> ListCell(item) { send(SubjectListAction.OptionSelected(item.index)) } }
        state.nativeAdView?.let { AdView(it) }
        // Adding 1 keeps indexes matching the full list: with three ads, these send 1 and 2.
        state.adBannerItems.drop(1).forEachIndexed { index, item -> AdBannerCell(state, index + 1, item, send) }
    }
}

// An ad with a spot has no cell; its banner view is shown instead.
@Composable
private fun AdBannerCell(state: ListItem, index: Int, item: ListItem.CellItem?, send: (SubjectListAction) -> Unit) {
    if (item != null) {
        ListCell(item) { send(SubjectListAction.AdBannerClick(index)) }
    } else {
        // getOrNull means a missing or null view at that index draws nothing.
        state.adBannerViews.getOrNull(index)?.let { AdView(it) }
    }
}

@Composable
internal fun AdView(view: View) {
    // The factory returns the given view as it is rather than building a new one.
    AndroidView(factory = { view }, modifier = Modifier.fillMaxWidth())
}

@Composable
internal fun ListCell(item: ListItem.CellItem, onClick: () -> Unit) {
    Box(
        Modifier
            .cellWidth(item.width)
            .height(dimensionResource(item.height))
            .clickable(onClick = onClick)
    ) {
        Image(painterResource(item.background), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        // Cells without their own padding use qk_padding_m.
        Row(
            Modifier.fillMaxSize().padding(item.padding?.let { dimensionResource(it) } ?: dimensionResource(R.dimen.qk_padding_m)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            item.icon?.let { Image(painterResource(it), null, Modifier.fillMaxHeight()) }
            // The title takes the width left between the two optional icons.
            Text(resolveText(item.title), Modifier.weight(1f).padding(horizontal = dimensionResource(R.dimen.qk_padding_m)))
            item.iconRight?.let { Image(painterResource(it), null) }
        }
    }
}

@Composable
internal fun SubjectCell(item: ListItem.SubjectCellItem, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier
            .height(dimensionResource(item.height))
            .clickable(onClick = onClick)
    ) {
        Image(painterResource(item.background), null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        Column(
            Modifier.fillMaxSize().padding(dimensionResource(R.dimen.qk_padding_m)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The icon takes the height that the texts and the bar leave over.
            item.icon?.let { Image(painterResource(it), null, Modifier.weight(1f)) }
            Text(resolveText(item.title))
            Text(resolveText(item.description))
            val bar = item.progressBar
            // A max of 0 or less shows an empty bar rather than dividing by zero.
            LinearProgressIndicator(
                progress = { if (bar.max > 0) bar.progress.toFloat() / bar.max else 0f },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

// R.dimen.height_zero stands for the full row width.
@Composable
private fun Modifier.cellWidth(width: Int): Modifier =
    if (width == R.dimen.height_zero) fillMaxWidth() else width(dimensionResource(width))
