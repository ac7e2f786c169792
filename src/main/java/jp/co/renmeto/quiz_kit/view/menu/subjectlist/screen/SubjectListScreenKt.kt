/*
 * Renders a scrollable subject list in Compose. SubjectListScreen passes the item and action
 * callback from ViewModelContent to ScrollView. ScrollView builds rows of composable entries and
 * hands them to CellList. Edge views and cells, top views and cells, and bottom views and cells
 * each get a one-entry row. Secondary, challenge, subject and detail cells are joined in that
 * order and split into grid rows of item.columnCount. A tap on a cell sends a SubjectListAction2,
 * which carries the cell's status except for the top cell. Sizes from the item go through
 * scaledDp, and a width or height of zero means filling the available space.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import cell.AnnotatedTextCell

import common.SubjectListViewModel
import common.ViewModelContent
import common.scaledDp

import component.CellList
import component.SubjectCell
import component.SubjectCellContent

import richtext.toAnnotatedString

@Composable
fun SubjectListScreen(viewModel: SubjectListViewModel) {
    // The lambda gets the current item and the action sink, and passes both unchanged to
    // ScrollView.
    ViewModelContent(viewModel) { item, onAction ->
        ScrollView(item, onAction)
    }
}

@Composable
private fun ScrollView(
    item: SubjectListItem,
    onAction: (SubjectListAction2) -> Unit
) {
    val scrollState = rememberScrollState()
    // If the item's height is zero, the column fills the parent's height. Otherwise it gets this
    // fixed scaled height, and verticalScroll scrolls the content inside it.
    val contentHeight = scaledDp(item.height)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (contentHeight == 0.dp) {
                    Modifier.fillMaxHeight()
                } else {
                    Modifier.height(contentHeight)
                }
            )
            .verticalScroll(scrollState)
    ) {
        // Each inner list is one row for CellList. The element type allows null, but none of the
        // rows added here hold null, because grid gaps are swapped for spacers below.
        val entries = buildList<List<(@Composable () -> Unit)?>> {
            // 先頭セル
            item.topView?.let { cell ->
                add(listOf(@Composable {
                    // The top cell sends Plain, which carries no status. The edge, challenge,
                    // secondary, subject and detail cells pass their own status instead.
                    ChallengeListAnnotatedTextCell(item, cell, { onAction(SubjectListAction2.Plain) })
                }))
            }

            // 先頭セルがない場合のみ、先頭の View とセルを置く
            if (item.topView == null) {
                // The leading edge view and edge cell are used only when there is no topView.
                // Either one is skipped if its list is empty.
                item.edgeViews.firstOrNull()?.let { view ->
                    add(listOf(@Composable {
                        // The factory removes the View's padding and hands the existing View to
                        // Compose. It runs when this AndroidView is first created.
                        AndroidView(
                            factory = {
                                view.setPadding(0, 0, 0, 0)
                                view
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                        )
                    }))
                }
                item.edgeCells.firstOrNull()?.let { cell ->
                    add(listOf(@Composable {
                        ChallengeListAnnotatedTextCell(item, cell, { onAction(SubjectListAction2.CellTap(cell.status)) })
                    }))
                }
            }

            // Declaring these lists in this order does not decide the grid order. That order comes
            // from the concatenation in the loop below.
            val challengeEntries = item.challengeCells.map { cell ->
                @Composable {
                    ChallengeListAnnotatedTextCell(item, cell, { onAction(SubjectListAction2.ChallengeCellTap(cell.status)) })
                }
            }
            val secondaryEntries = item.secondaryCells.map { cell ->
                @Composable {
                    ChallengeListAnnotatedTextCell(item, cell, { onAction(SubjectListAction2.SecondaryCellTap(cell.status)) })
                }
            }
            val subjectEntries = item.subjectCells.map { subject ->
                @Composable {
                    SubjectListCell(item, subject, { onAction(SubjectListAction2.SubjectCellTap(subject.status)) })
                }
            }
            val detailEntries = item.detailCells.map { cell ->
                @Composable {
                    ChallengeListAnnotatedTextCell(item, cell, { onAction(SubjectListAction2.DetailCellTap(cell.status)) })
                }
            }

            // 行の空きマスは教科セルと同じ幅のスペーサで埋める
            val spacerWidth = item.subjectCells.firstOrNull()?.let { scaledDp(it.width) } ?: 0.dp
            // Suppose there are five entries and columnCount is 3. gridRows returns [a, b, c] and
            // [d, e, null], and the null becomes a spacer as wide as the first subject cell. The
            // spacer is 0.dp wide when there are no subject cells. columnCount must be positive,
            // because chunked rejects zero or a negative size.
            for (row in gridRows(secondaryEntries + challengeEntries + subjectEntries + detailEntries, item.columnCount)) {
                add(row.map { entry -> entry ?: @Composable { Spacer(Modifier.width(spacerWidth)) } })
            }

            // 末尾の View とセル
            item.bottomView?.let { view ->
                add(listOf(@Composable {
                    AndroidView(
                        factory = {
                            view.setPadding(0, 0, 0, 0)
                            view
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                    )
                }))
            }
            // The trailing edge cell uses CellTap, like the leading edge cell, and comes after the
            // bottom view but before the trailing edge view.
            item.edgeCells.lastOrNull()?.let { cell ->
                add(listOf(@Composable {
                    ChallengeListAnnotatedTextCell(item, cell, { onAction(SubjectListAction2.CellTap(cell.status)) })
                }))
            }
            item.edgeViews.lastOrNull()?.let { view ->
                add(listOf(@Composable {
                    AndroidView(
                        factory = {
                            view.setPadding(0, 0, 0, 0)
                            view
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                    )
                }))
            }
        }

        // spacing.first and spacing.second become the width and height of the DpSize passed to
        // CellList. padding.first is the horizontal padding and padding.second the vertical
        // padding, both scaled.
        CellList(
            entries,
            DpSize(scaledDp(item.spacing.first), scaledDp(item.spacing.second)),
            Modifier
                .wrapContentHeight()
                .padding(
                    horizontal = scaledDp(item.padding.first),
                    vertical = scaledDp(item.padding.second)
                )
        )
    }
}

@Composable
private fun ChallengeListAnnotatedTextCell(
    item: SubjectListItem,
    cell: SubjectListItem.CellItem,
    onClick: () -> Unit
) {
    // A cell width of zero makes the cell full width through dynamicWidth. Padding is applied
    // before the height and width, so it sits outside the sized area. subText is converted only
    // when it is present.
    AnnotatedTextCell(
        modifier = Modifier
            .padding(scaledDp(cell.padding))
            .height(scaledDp(cell.height))
            .dynamicWidth(scaledDp(cell.width)),
        iconResId = cell.iconResId,
        extraIconResId = cell.extraIconResId,
        subIconResId = cell.subIconResId,
        text = toAnnotatedString(cell.text),
        subText = cell.subText?.let { toAnnotatedString(it) },
        style = item.cellStyle,
        textCellDimension = scaledDp(item.textCellDimension),
        accent = cell.accent,
        onClick = onClick
    )
}

@Composable
private fun SubjectListCell(
    item: SubjectListItem,
    subject: SubjectListItem.SubjectCellItem,
    onClick: () -> Unit,
) {
    // The arguments are positional, so their order must match SubjectCell's parameters. The
    // trailing lambda receives a modifier from SubjectCell and draws the subject's nested content
    // with it.
    SubjectCell(
        Modifier
            .height(scaledDp(subject.height))
            .dynamicWidth(scaledDp(subject.width)),
        subject.headerText,
        subject.subjectName,
        toAnnotatedString(subject.titleText),
        toAnnotatedString(subject.roomName),
        subject.progressLevel,
        null,
        item.cellStyle,
        subject.iconResName,
        onClick,
    ) { modifier ->
        SubjectCellContent(
            subject.content.headerText,
            subject.content.contentText,
            subject.content.progressLevel,
            subject.content.footerText,
            modifier,
        )
    }
}

// 列数ごとに分割し、各行の不足分を null で埋める
private fun <T> gridRows(items: List<T>, columnCount: Int): List<List<T?>> =
    items.chunked(columnCount).map { row ->
        (0 until columnCount).map { index -> row.getOrNull(index) }
    }

// 幅が 0 の場合は横幅いっぱいに広げる
fun Modifier.dynamicWidth(width: Dp): Modifier =
    this.then(if (width == 0.dp) Modifier.fillMaxWidth() else Modifier.width(width))
