/*
 * Renders ResultViewModel2's state as a lazy list and turns each gesture into a ResultEvent sent
 * back to the view model, which holds the logic. Refresh is sent once when the screen enters
 * composition; the cells and the optional dialog are then read from uiState on each recomposition.
 * Indexes in OpenQuestion and ToggleBookmark are positions in state.cells, so the view model has
 * to resolve them against the same cell list it published.
 */
package jp.co.renmeto.quiz_kit.view.result.variants.normal

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultDialogs
import text.resolveText

/**
 * The result list built from the user's answers: one cell per answer with its mark, the question
 * and answer, and the bookmark toggle.
 */
@Composable
fun NormalResultScreen(modifier: Modifier = Modifier, viewModel: ResultViewModel2) {
    // One snapshot per composition; the list and the dialog below are both drawn from it.
    val state = viewModel.uiState.value

    // Keyed on Unit, so Refresh runs when the screen first composes, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.send(ResultEvent.Refresh)
    }

    LazyColumn(modifier = modifier) {
        // The index given to the events is the cell's position in state.cells.
        itemsIndexed(state.cells) { index, cell ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(cell.height.dp)
                    .paint(painterResource(cell.backgroundResId), contentScale = ContentScale.FillBounds)
                    .clickable(enabled = cell.enabled) { viewModel.send(ResultEvent.OpenQuestion(index)) }
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The answer mark has no content description; the question text beside it carries
                // the meaning.
                Image(painterResource(cell.answerIcon), contentDescription = null, modifier = Modifier.size(32.dp))
                // weight(1f) lets the text take all width left between the mark and the bookmark
                // icon.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = resolveText(cell.ruby), fontSize = cell.fontSize.sp)
                    Text(text = resolveText(cell.body), fontSize = cell.fontSize.sp)
                }
                // Cells without a bookmark icon offer no toggle, so ToggleBookmark is only sent
                // for cells that have one. The icon's own clickable takes taps on it, and
                // cell.enabled gates only the row, not this icon.
                cell.bookmarkIcon?.let {
                    Image(
                        painterResource(it),
                        contentDescription = "bookmark",
                        modifier = Modifier.size(32.dp).clickable { viewModel.send(ResultEvent.ToggleBookmark(index)) },
                    )
                }
            }
        }
    }

    // Drawn after the list; choosing an item sends its index, and dismissing sends
    // DialogAction(null).
    state.dialog?.let {
        ResultDialogs(
            dialog = it,
            onChoiceSelected = { i -> viewModel.send(ResultEvent.DialogAction(i)) },
            onDismiss = { viewModel.send(ResultEvent.DialogAction(null)) },
        )
    }
}
