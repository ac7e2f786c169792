/*
 * Renders a challenge list screen from a ScreenViewModel. ViewModelContent supplies the current
 * ChallengeListState and a send function, and every user gesture or lifecycle event becomes a
 * ChallengeListAction passed to send; nothing here changes state directly. A top app bar holds a
 * back button and one icon per bar item. The body stacks a background under a lazily built list,
 * and a dialog is drawn over everything while state.dialog is set. The list runs in this order:
 * head view and text, pinned and secondary cells, text cells, alternate quiz cells, quiz cells,
 * then tail view and text.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import jp.co.renmeto.quiz_kit.view.menu.challengelist.component.AnnotatedQuizCell
import jp.co.renmeto.quiz_kit.view.menu.challengelist.component.AnnotatedTextCell

import richtext.toAnnotatedString

import screenkit.ScreenViewModel
import screenkit.ViewModelContent
import screenkit.dimenToDp
import screenkit.handleResource

import widget.DialogContent
import widget.ScreenBackground

/**
 * Side effects are registered inside the ViewModelContent lambda so each one can call send. They
 * are keyed so that they re-run only when their key changes, not on every recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChallengeListClassicalScreen(
    modifier: Modifier,
    viewModel: ScreenViewModel<ChallengeListState, ChallengeListAction>
) {
    // Read here so the lifecycle DisposableEffect below can key on it: if the owner changes, the
    // old observer is removed and a new one is added to the new lifecycle.
    val lifecycleOwner = LocalLifecycleOwner.current

    ViewModelContent(viewModel) { state, send ->

        // ON_RESUME を検知して通知する
        DisposableEffect(lifecycleOwner) {
            // Only ON_RESUME is forwarded, and every other event is ignored. A LifecycleRegistry
            // replays missed events to a newly added observer, so if the screen is already resumed
            // when this runs, Resume is also sent once right away.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    send(ChallengeListAction.Resume)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)

            // Removing the observer on dispose stops a screen that has left, or a replaced owner,
            // from still sending Resume to the view model.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // Keyed on effectResource, so handleResource runs once per new value. If the value changes
        // while the previous run is still suspended, that coroutine is cancelled and a new one
        // starts.
        LaunchedEffect(state.effectResource) {
            handleResource(state.effectResource)
        }

        // 画面から外れたときに通知する
        DisposableEffect(Unit) {
            onDispose {
                send(ChallengeListAction.ClearSelection)
            }
        }

        // Remembered across recompositions so the outer Column keeps its scroll position when
        // state updates.
        val scrollState = rememberScrollState()

        // 画面表示関連
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = state.title,
                            color = Color.i()
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { send(ChallengeListAction.Back) }) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "戻る"
                            )
                        }
                    },
                    actions = {
                        state.barItems.forEach { tab ->
                            IconButton(onClick = { send(ChallengeListAction.TabSelect(tab.id)) }) {
                                // There is one button per entry of barItems, in list order. A
                                // click sends TabSelect with that item's id, and the id is also
                                // appended to the accessibility description.
                                Icon(
                                    painter = painterResource(id = tab.iconResource),
                                    contentDescription = "バーアイテム" + tab.id,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(5.dp),
                                    tint = Color.i()
                                )
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(id = state.topBarColor)
                    )
                )
            }
        ) { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
            ) {
                // Drawn first inside the Box so it sits under the Column, and matchParentSize
                // makes it take the Box size without adding to it.
                ScreenBackground(state.background, Modifier.matchParentSize())
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    // Each if below decides whether an item slot exists at all. Each slot then
                    // re-reads its value and null-checks it again, because the item lambda cannot
                    // rely on the outer check. first() and last() throw on an empty list, so
                    // edgeViews and edgeTextCells must each hold at least one entry, which may
                    // itself be null.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = dimenToDp(state.contentPadding)),
                        contentPadding = PaddingValues(vertical = dimenToDp(state.contentPadding)),
                        verticalArrangement = Arrangement.spacedBy(dimenToDp(state.itemSpacing))
                    ) {
                        // 先頭要素
                        if (state.edgeViews.first() != null && state.pinnedCell == null) {
                            // The head view is shown only while pinnedCell is null. When a pinned
                            // cell exists, this slot is dropped and the pinned cell becomes the
                            // first item.
                            item {
                                val view = state.edgeViews.first()
                                if (view != null) {
                                    // The factory returns the existing View from state instead of
                                    // creating one, after zeroing its padding. Factory runs only
                                    // when the AndroidView node is created, so recomposition does
                                    // not reapply the padding.
                                    AndroidView(
                                        factory = { _ ->
                                            view.setPadding(0, 0, 0, 0)
                                            view
                                        },
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                    )
                                }
                            }
                        }
                        // The head text cell follows the same rule as the head view: it is hidden
                        // whenever pinnedCell is set. A click reports the cell's own id.
                        if (state.edgeTextCells.first() != null && state.pinnedCell == null) {
                            item {
                                val text = state.edgeTextCells.first()
                                if (text != null) {
                                    ChallengeListAnnotatedTextCell(state, text) {
                                        send(ChallengeListAction.AnnotatedTextClicked(text.id))
                                    }
                                }
                            }
                        }
                        if (state.pinnedCell != null) {
                            item {
                                val text = state.pinnedCell
                                if (text != null) {
                                    ChallengeListAnnotatedTextCell(state, text) {
                                        // The pinned and secondary cells send actions without an
                                        // id, since each one is a single slot in state.
                                        send(ChallengeListAction.PinnedClicked)
                                    }
                                }
                            }
                        }
                        if (state.secondaryCell != null) {
                            item {
                                val text = state.secondaryCell
                                if (text != null) {
                                    ChallengeListAnnotatedTextCell(state, text) {
                                        send(ChallengeListAction.SecondaryClicked)
                                    }
                                }
                            }
                        }
                        // 要素
                        items(state.textCells) { text ->
                            ChallengeListAnnotatedTextCell(state, text) {
                                // Each text cell reports its own id so the view model can tell
                                // which row was tapped.
                                send(ChallengeListAction.TextCellClicked(text.id))
                            }
                        }
                        // 要素(別)
                        items(state.altQuizCells) { quiz ->
                            ChallengeListAnnotatedQuizCell(state, quiz) {
                                // altQuizCells are listed before quizCells and send
                                // QuizCellAltClicked instead of QuizCellClicked, so the two groups
                                // reach the view model as different actions.
                                send(ChallengeListAction.QuizCellAltClicked(quiz.id))
                            }
                        }
                        // 要素
                        items(state.quizCells) { quiz ->
                            ChallengeListAnnotatedQuizCell(state, quiz) {
                                send(ChallengeListAction.QuizCellClicked(quiz.id))
                            }
                        }
                        // 最後尾要素
                        // A View can have only one parent, so the tail skips the View already
                        // shown at the head.
                        if (state.edgeViews.last() != null &&
                            (state.pinnedCell != null || state.edgeViews.last() !== state.edgeViews.first())
                        ) {
                            // Suppose edgeViews holds the same View v at both ends. If pinnedCell
                            // is null, the head shows v and this tail is skipped because last ===
                            // first. If pinnedCell is set, the head was skipped, so the tail shows
                            // v instead. With two different Views and no pinned cell, both are
                            // shown.
                            item {
                                val view = state.edgeViews.last()
                                if (view != null) {
                                    AndroidView(
                                        factory = { _ ->
                                            view.setPadding(0, 0, 0, 0)
                                            view
                                        },
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight()
                                    )
                                }
                            }
                        }
                        // The tail text has no pinned or identity check. So with a single-entry
                        // edgeTextCells and no pinned cell, the same item appears at both the head
                        // and the tail.
                        if (state.edgeTextCells.last() != null) {
                            item {
                                val text = state.edgeTextCells.last()
                                if (text != null) {
                                    ChallengeListAnnotatedTextCell(state, text) {
                                        send(ChallengeListAction.AnnotatedTextClicked(text.id))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Copied into a local val so the null check smart-casts it for DialogContent. It is drawn
        // after the Scaffold, so it appears over the screen while set.
        val dialog = state.dialog
        if (dialog != null) {
            // Both outcomes go through SelectedIndex: choosing an option sends its index, and
            // dismissal sends null.
            DialogContent(
                dialog = dialog,
                onSelectedIndex = { send(ChallengeListAction.SelectedIndex(it)) },
                onDismiss = { send(ChallengeListAction.SelectedIndex(null)) }
            )
        }
    }
}

@Composable
private fun ChallengeListAnnotatedTextCell(
    model: ChallengeListState,
    listItem: ChallengeListState.TextItem,
    onClick: () -> Unit
) {
    // The cell fills the full width and uses the item's own height dimension. text and preText are
    // converted with toAnnotatedString, and preText stays null when the item has none.
    // selectedIndex and cellSize come from the screen state, so every cell receives the same
    // values.
    AnnotatedTextCell(
        modifier = Modifier
            .height(dimenToDp(listItem.heightDimen))
            .fillMaxWidth(),
        backgroundResource = listItem.backgroundResource,
        horizontalTextAlignment = listItem.horizontalTextAlignment,
        verticalTextAlignment = listItem.verticalTextAlignment,
        text = toAnnotatedString(listItem.text),
        preText = listItem.preText?.let { toAnnotatedString(it) },
        selectedIndex = model.selectedIndex,
        optionMaxItem = dimenToDp(model.cellSize),
        checkResult = listItem.checkResult,
        isAnswered = listItem.isAnswered,
        onClicked = onClick
    )
}

@Composable
private fun ChallengeListAnnotatedQuizCell(
    model: ChallengeListState,
    listItem: ChallengeListState.QuizItem,
    onClick: () -> Unit
) {
    // Unlike the text cell, only the height is set here, so AnnotatedQuizCell decides the width.
    // Each option string is converted one by one, and a null options list stays null rather than
    // becoming empty.
    AnnotatedQuizCell(
        modifier = Modifier
            .height(dimenToDp(listItem.heightDimen)),
        backgroundId = listItem.backgroundId,
        openMode = listItem.openMode,
        questions = toAnnotatedString(listItem.questions),
        preText = listItem.preText?.let { toAnnotatedString(it) },
        options = listItem.options?.map { toAnnotatedString(it) },
        selectedIndex = model.selectedIndex,
        optionMaxItem = dimenToDp(model.cellSize),
        checkResult = listItem.checkResult,
        isAnswered = listItem.isAnswered,
        correctOptions = listItem.correctOptions,
        onClicked = onClick
    )
}
