package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical

import android.content.Context
import android.view.View
import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import component.BarItemButton
import cell.QuizCellContent
import cell.TextCellContent
import color.colorOf
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ClassicalChallengeListModels.ClassicalProductItem
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ClassicalChallengeListModels.ClassicalQuizItem
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultDialog
import richtext.toAnnotatedString
import screen.ActionDispatcher
import screen.LifecycleEvent
import screen.ScreenHost
import screen.dp
import screen.showToast

@Composable
fun ChallengeListClassicalScreen(
    modifier: Modifier,
    viewModel: ActionDispatcher
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    ScreenHost(viewModel) { state, send ->
        ScreenContent(context, state, send)
    }
}

@Composable
private fun ScreenContent(
    context: Context,
    state: ClassicalChallengeListModels,
    send: (ResultContent) -> Unit
) {
    // An action is sent on every resume and on every stop, so these fire again each time the
    // screen returns from the background.
    LifecycleEvent(Lifecycle.Event.ON_RESUME) { send(ResultContent.AngleContent) }
    // Keyed on the value of g(), so the toast shows only when that value changes, not on every
    // recomposition. Sending the same message again does not show it again.
    LaunchedEffect(state.g()) { showToast(context, state.g()) }
    LifecycleEvent(Lifecycle.Event.ON_STOP) { send(ResultContent.WebContent) }

    val screenScrollState = rememberScrollState()
    Scaffold(topBar = { ScaffoldContent(state, send) }) { padding ->
        ScreenBody(state, screenScrollState, send, padding)
    }

    // The dialog stays shown while i() is non-null. Dismissing it sends SelectIndex(null), which
    // is distinct from choosing an index.
    val dialog = state.i()
    if (dialog != null) {
        ResultDialog(
            dialog = dialog,
            onSelected = { index -> send(ResultContent.SelectIndex(index)) },
            onDismiss = { send(ResultContent.SelectIndex(null)) }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScaffoldContent(
    state: ClassicalChallengeListModels,
    send: (ResultContent) -> Unit
) {
    TopAppBar(
        title = { TopBarTitle(state) },
        navigationIcon = { TopBarNavigationIcon(send) },
        actions = { TopBarActions(state, send) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = colorOf(state.q()))
    )
}

@Composable
private fun TopBarTitle(state: ClassicalChallengeListModels) {
    Text(state.r(), color = Color.White)
}

@Composable
private fun TopBarNavigationIcon(send: (ResultContent) -> Unit) {
    // Remembered per send so the click lambda keeps the same identity across recompositions. It is
    // rebuilt only when send changes.
    val onBack = remember(send) { { send(ResultContent.BackClick) } }
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
    }
}

@Composable
private fun TopBarActions(
    state: ClassicalChallengeListModels,
    send: (ResultContent) -> Unit
) {
    for (item in state.s()) {
        // Keyed on item as well, so each bar button keeps its own lambda and gets a new one when
        // that item changes.
        val onClick = remember(send, item) {
            { send(ResultContent.BarItemClick(item)) }
        }
        BarItemButton(barItem = item, onClick = onClick)
    }
}

@Composable
private fun ScreenBody(
    state: ClassicalChallengeListModels,
    screenScrollState: ScrollState,
    send: (ResultContent) -> Unit,
    padding: PaddingValues
) {
    Box(modifier = Modifier.fillMaxSize().padding(padding)) {
        // Box draws its children in order, so the banner fills the padded area behind the list and
        // the Column is layered above it.
        AdBanner(adBanner = state.f(), modifier = Modifier.matchParentSize())
        Column(modifier = Modifier.fillMaxSize().verticalScroll(screenScrollState)) {
            // j() sets both the horizontal inset and the vertical content padding. h() is the gap
            // between items.
            LazyColumn(
                modifier = Modifier.weight(1f).padding(horizontal = dp(state.j())),
                contentPadding = PaddingValues(vertical = dp(state.j())),
                verticalArrangement = Arrangement.spacedBy(dp(state.h()))
            ) {
                renderSections(state, send)
            }
        }
    }
}

private fun LazyListScope.renderSections(
    state: ClassicalChallengeListModels,
    send: (ResultContent) -> Unit
) {
    // The special cell from n() replaces the leading view and the first product cell: while n() is
    // non-null, neither of those two is emitted. The trailing view and the last cell are not
    // affected by n().
    if (state.d().firstOrNull() != null && state.n() == null) {
        item { renderLeadingView(state) }
    }
    if (state.c().firstOrNull() != null && state.n() == null) {
        item { renderFirstCell(state, send) }
    }
    if (state.n() != null) {
        item { renderSpecialCell(state, send) }
    }
    if (state.e() != null) {
        item { renderEndCell(state, send) }
    }

    // Item order is fixed: m() quiz items, then o() product items, then k() quiz items. m() and
    // k() use the same cell but send different events, so a tap can be traced back to its list.
    items(state.m()) { item ->
        ChallengeListAnnotatedQuizCell(
            models = state,
            item = item,
            onClick = { send(ResultContent.QuizItemClick(item.e())) }
        )
    }
    items(state.o()) { item ->
        ChallengeListAnnotatedTextCell(
            models = state,
            productItem = item,
            onClick = { send(ResultContent.ProductItemClick(item.f())) }
        )
    }
    items(state.k()) { item ->
        ChallengeListAnnotatedQuizCell(
            models = state,
            item = item,
            onClick = { send(ResultContent.TrailingQuizItemClick(item.e())) }
        )
    }

    if (state.d().lastOrNull() != null) {
        item { renderTrailingView(state) }
    }

    // With a one-element c(), firstOrNull() and lastOrNull() return the same item. When n() is
    // null, that item is rendered twice, once at each end, and both copies send WritingContent.
    if (state.c().lastOrNull() != null) {
        item { renderLastCell(state, send) }
    }
}

@Composable
private fun LazyItemScope.renderLeadingView(state: ClassicalChallengeListModels) {
    val view = state.d().firstOrNull()
    if (view != null) {
        AndroidView(
            factory = { context -> view.padViewToZero(context) },
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        )
    }
}

/**
 * The view's own padding is cleared so that only the list padding sets its inset. The factory
 * returns this view instead of building a new one.
 */
private fun android.view.View.padViewToZero(context: Context): android.view.View {
    setPadding(0, 0, 0, 0)
    return this
}

@Composable
private fun renderFirstCell(state: ClassicalChallengeListModels, send: (ResultContent) -> Unit) {
    // first() is safe here only because renderSections adds this item after checking that
    // c().firstOrNull() is non-null. That check also rules out an empty list.
    val item = state.c().first()
    if (item != null) {
        val onClick = remember(send, item) {
            { send(ResultContent.WritingContent(item.f())) }
        }
        ChallengeListAnnotatedTextCell(models = state, productItem = item, onClick = onClick)
    }
}

@Composable
private fun renderSpecialCell(state: ClassicalChallengeListModels, send: (ResultContent) -> Unit) {
    val item = state.n()
    if (item != null) {
        // Keyed only on send because the event carries no item data.
        val onClick = remember(send) { { send(ResultContent.SpecialCellClick) } }
        ChallengeListAnnotatedTextCell(models = state, productItem = item, onClick = onClick)
    }
}

@Composable
private fun renderEndCell(state: ClassicalChallengeListModels, send: (ResultContent) -> Unit) {
    val item = state.e()
    if (item != null) {
        val onClick = remember(send) { { send(ResultContent.EndCellClick) } }
        ChallengeListAnnotatedTextCell(models = state, productItem = item, onClick = onClick)
    }
}

@Composable
private fun LazyItemScope.renderTrailingView(state: ClassicalChallengeListModels) {
    val view = state.d().lastOrNull()
    if (view != null) {
        AndroidView(
            factory = { context -> view.padTrailingView(context) },
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        )
    }
}

private fun android.view.View.padTrailingView(context: Context): android.view.View {
    setPadding(0, 0, 0, 0)
    return this
}

@Composable
private fun renderLastCell(state: ClassicalChallengeListModels, send: (ResultContent) -> Unit) {
    val item = state.c().lastOrNull()
    if (item != null) {
        val onClick = remember(send, item) {
            { send(ResultContent.WritingContent(item.f())) }
        }
        ChallengeListAnnotatedTextCell(models = state, productItem = item, onClick = onClick)
    }
}

@Composable
private fun ChallengeListAnnotatedQuizCell(
    models: ClassicalChallengeListModels,
    item: ClassicalQuizItem,
    onClick: () -> Unit
) {
    // The cell height is fixed from the item's c() through dp, not measured from its content.
    QuizCellContent(
        modifier = Modifier.height(dp(item.c())),
        thumbnailUrl = item.a(),
        quizCategory = item.d(),
        titleText = item.h().toAnnotatedString(),
        cellBadgeText = item.b()?.toAnnotatedString(),
        cellTagTexts = item.i()?.map { tag -> tag.toAnnotatedString() },
        buttonLabel = models.l(),
        correctRateLabel = dp(models.p()),
        buttonTextColor = item.j(),
        correctRateTextColor = item.g(),
        correctRateBackgroundColor = item.f(),
        onClick = onClick
    )
}

@Composable
private fun ChallengeListAnnotatedTextCell(
    models: ClassicalChallengeListModels,
    productItem: ClassicalProductItem,
    onClick: () -> Unit
) {
    TextCellContent(
        modifier = Modifier.height(dp(productItem.d())).fillMaxWidth(),
        thumbnailUrl = productItem.b(),
        emoji = productItem.e(),
        iconImageUrl = productItem.a(),
        titleText = productItem.i().toAnnotatedString(),
        subTitleText = productItem.c()?.toAnnotatedString(),
        buttonLabel = models.l(),
        correctRateLabel = dp(models.p()),
        buttonTextColor = productItem.h(),
        correctRateTextColor = productItem.g(),
        onClick = onClick
    )
}
