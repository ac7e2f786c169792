/*
 * Draws a challenge-list screen from a ClassicalChallengeListModels state and turns every user
 * action into a ResultContent passed to send. ViewModelContent supplies the state and send pair,
 * and ScreenContent wires lifecycle events, the message toast, a Scaffold with a top bar and
 * scrollable body, and an optional dialog. renderSections builds the lazy list in a fixed order
 * from the state's optional items and lists. The two private cell helpers map list data onto the
 * shared ChallengeListAnnotatedTextCell, so every row shares the sound id, spacing and
 * confirmation flag taken from the state.
 */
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
import challengelist.base.component.ChallengeListAnnotatedTextCell
import colors.resolveColor
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ClassicalChallengeListModels.ClassicalProductItem
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ClassicalChallengeListModels.ClassicalCellItem
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultDialogs
import richtext.toAnnotatedString
import viewmodel.ActionDispatcher
import effects.OnLifecycleEvent
import effects.showMessage
import kb.dpOf as dp
import mvi.ViewModelContent

/**
 * Entry point with no state of its own: the lambda receives the current state and a send function,
 * and forwards them with the current Context.
 */
@Composable
fun ChallengeListClassicalScreen(
    modifier: Modifier,
    viewModel: ActionDispatcher<ClassicalChallengeListModels, ResultContent>
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    ViewModelContent(viewModel) { state, send ->
        ScreenContent(context, state, send)
    }
}

@Composable
private fun ScreenContent(
    context: Context,
    state: ClassicalChallengeListModels,
    send: (ResultContent) -> Unit
) {
    // ON_RESUME sends AngleContent and ON_STOP sends WebContent, so each return to the foreground
    // and each stop of this screen is reported as an event.
    OnLifecycleEvent(Lifecycle.Event.ON_RESUME) { send(ResultContent.AngleContent) }
    // Keyed on the message, so the toast shows only when that value changes, not on every
    // recomposition. Sending the same message again does not show it again.
    LaunchedEffect(state.message) { showMessage(context, state.message) }
    OnLifecycleEvent(Lifecycle.Event.ON_STOP) { send(ResultContent.WebContent) }

    // The scroll state is remembered outside the Scaffold, so the scroll position survives
    // recompositions of the body.
    val screenScrollState = rememberScrollState()
    // The Scaffold's inner padding is passed into ScreenBody so the content starts below the top
    // bar.
    Scaffold(topBar = { ScaffoldContent(state, send) }) { padding ->
        ScreenBody(state, screenScrollState, send, padding)
    }

    // The dialog stays shown while it is non-null. Dismissing it sends a null index, which
    // is distinct from choosing an index.
    val dialog = state.dialog
    if (dialog != null) {
        ResultDialogs(
            dialog = dialog,
            onChoiceSelected = { index -> send(ResultContent.DialogActionSelected(index)) },
            onDismiss = { send(ResultContent.DialogActionSelected(null)) }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ScaffoldContent(
    state: ClassicalChallengeListModels,
    send: (ResultContent) -> Unit
) {
    // The bar colour comes from state.colorResId through resolveColor, while the title text is
    // always white.
    TopAppBar(
        title = { TopBarTitle(state) },
        navigationIcon = { TopBarNavigationIcon(send) },
        actions = { TopBarActions(state, send) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = resolveColor(state.colorResId))
    )
}

@Composable
private fun TopBarTitle(state: ClassicalChallengeListModels) {
    Text(state.categoryName, color = Color.White)
}

@Composable
private fun TopBarNavigationIcon(send: (ResultContent) -> Unit) {
    // Remembered with send as the key, so IconButton keeps the same onClick lambda until send
    // changes; pressing it sends NormalContent.
    val onBack = remember(send) { { send(ResultContent.NormalContent) } }
    IconButton(onClick = onBack) {
        // The arrow is given a null content description.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
    }
}

@Composable
private fun TopBarActions(
    state: ClassicalChallengeListModels,
    send: (ResultContent) -> Unit
) {
    // Adds one BarItemButton per bannerItems entry, in list order; an empty list leaves the action
    // area empty. Each click lambda is remembered per send and item pair.
    for (item in state.bannerItems) {
        val onClick = remember(send, item) {
            { send(ResultContent.BarItemClicked(item)) }
        }
        BarItemButton(item = item, onClick = onClick)
    }
}

@Composable
private fun ScreenBody(
    state: ClassicalChallengeListModels,
    screenScrollState: ScrollState,
    send: (ResultContent) -> Unit,
    padding: PaddingValues
) {
    // AdBanner is drawn first with matchParentSize, so it fills the padded Box behind the Column
    // and the list draws over it.
    Box(modifier = Modifier.fillMaxSize().padding(padding)) {
        AdBanner(state.listItemBackgroundResId, modifier = Modifier.matchParentSize())
        Column(modifier = Modifier.fillMaxSize().verticalScroll(screenScrollState)) {
            // quizPadding sets both the horizontal inset and the vertical content padding.
            // quizSpacing is the gap between items.
            LazyColumn(
                modifier = Modifier.weight(1f).padding(horizontal = dp(state.quizPadding)),
                contentPadding = PaddingValues(vertical = dp(state.quizPadding)),
                verticalArrangement = Arrangement.spacedBy(dp(state.quizSpacing))
            ) {
                renderSections(state, send)
            }
        }
    }
}

/**
 * For example, with adBannerViews [v1, v2], adBannerItems [a, b], no categoryProductItem and a
 * productItem p, the list is v1, a, p, description cells, study cells, quiz cells, v2, b. With a
 * categoryProductItem c set, it becomes c, p, the three lists, v2, b.
 */
private fun LazyListScope.renderSections(
    state: ClassicalChallengeListModels,
    send: (ResultContent) -> Unit
) {
    // The award cell replaces the leading view and the first ad cell: while it is
    // non-null, neither of those two is emitted. The trailing view and the last cell are not
    // affected by it.
    if (state.adBannerViews.firstOrNull() != null && state.categoryProductItem == null) {
        item { renderLeadingView(state) }
    }
    if (state.adBannerItems.firstOrNull() != null && state.categoryProductItem == null) {
        item { renderFirstCell(state, send) }
    }
    if (state.categoryProductItem != null) {
        item { renderSpecialCell(state, send) }
    }
    // The promotion cell depends only on productItem, so it appears whether or not the award cell
    // is shown.
    if (state.productItem != null) {
        item { renderEndCell(state, send) }
    }

    // Item order is fixed: description cells, then study cells, then quiz cells. Description and
    // quiz cells use the same cell but send different events, so a tap can be traced back to its list.
    items(state.descriptionItems) { item ->
        ChallengeListAnnotatedQuizCell(
            models = state,
            item = item,
            onClick = { send(ResultContent.MenuItemSelected(item.cellType)) }
        )
    }
    // Study cells send their own id, while description and quiz cells send their cellType.
    items(state.studyCells) { item ->
        ChallengeListAnnotatedTextCell(
            models = state,
            productItem = item,
            onClick = { send(ResultContent.StudyContentSelected(item.id)) }
        )
    }
    items(state.purchaseItems) { item ->
        ChallengeListAnnotatedQuizCell(
            models = state,
            item = item,
            onClick = { send(ResultContent.QuizSelected(item.cellType)) }
        )
    }

    // The trailing view depends only on the last element of adBannerViews, so it still appears
    // when the award cell hides the leading view.
    if (state.adBannerViews.lastOrNull() != null) {
        item { renderTrailingView(state) }
    }

    // With a one-element adBannerItems, firstOrNull() and lastOrNull() return the same item. When
    // categoryProductItem is null, that item is rendered twice, once at each end, and both copies
    // send WritingContent.
    if (state.adBannerItems.lastOrNull() != null) {
        item { renderLastCell(state, send) }
    }
}

@Composable
private fun LazyItemScope.renderLeadingView(state: ClassicalChallengeListModels) {
    // Reads the first element again rather than taking it as a parameter, so it shows whatever the
    // state holds at the time it composes.
    val view = state.adBannerViews.firstOrNull()
    if (view != null) {
        // The factory hands over the existing View from the state, with its padding cleared,
        // instead of building a new one. AndroidView calls the factory when the item is first
        // composed.
        AndroidView(
            factory = { context -> view.padViewToZero(context) },
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        )
    }
}

/**
 * Clears all four paddings on the receiver and returns that same instance, so the factory can
 * return it directly; the context argument is ignored.
 */
private fun android.view.View.padViewToZero(context: Context): android.view.View {
    setPadding(0, 0, 0, 0)
    return this
}

@Composable
private fun renderFirstCell(state: ClassicalChallengeListModels, send: (ResultContent) -> Unit) {
    // first() is safe here only because renderSections adds this item after checking that
    // adBannerItems.firstOrNull() is non-null. That check also rules out an empty list.
    val item = state.adBannerItems.first()
    if (item != null) {
        // Keyed on item as well as send, so a changed first item gets a new lambda that sends the
        // new id.
        val onClick = remember(send, item) {
            { send(ResultContent.WritingContent(item.id)) }
        }
        ChallengeListAnnotatedTextCell(models = state, productItem = item, onClick = onClick)
    }
}

@Composable
private fun renderSpecialCell(state: ClassicalChallengeListModels, send: (ResultContent) -> Unit) {
    val item = state.categoryProductItem
    if (item != null) {
        // Keyed on send only, because AwardClicked carries no item data.
        val onClick = remember(send) { { send(ResultContent.AwardClicked) } }
        ChallengeListAnnotatedTextCell(models = state, productItem = item, onClick = onClick)
    }
}

@Composable
private fun renderEndCell(state: ClassicalChallengeListModels, send: (ResultContent) -> Unit) {
    val item = state.productItem
    if (item != null) {
        // Keyed on send only, because PromotionClicked carries no item data.
        val onClick = remember(send) { { send(ResultContent.PromotionClicked) } }
        ChallengeListAnnotatedTextCell(models = state, productItem = item, onClick = onClick)
    }
}

@Composable
private fun LazyItemScope.renderTrailingView(state: ClassicalChallengeListModels) {
    // Mirrors renderLeadingView, but uses the last element of adBannerViews.
    val view = state.adBannerViews.lastOrNull()
    if (view != null) {
        AndroidView(
            factory = { context -> view.padTrailingView(context) },
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        )
    }
}

/**
 * Behaves like padViewToZero: clears the receiver's padding and returns the same View.
 */
private fun android.view.View.padTrailingView(context: Context): android.view.View {
    setPadding(0, 0, 0, 0)
    return this
}

@Composable
private fun renderLastCell(state: ClassicalChallengeListModels, send: (ResultContent) -> Unit) {
    // Sends the same WritingContent event as renderFirstCell, so the two ends are told apart only
    // by the item id they carry.
    val item = state.adBannerItems.lastOrNull()
    if (item != null) {
        val onClick = remember(send, item) {
            { send(ResultContent.WritingContent(item.id)) }
        }
        ChallengeListAnnotatedTextCell(models = state, productItem = item, onClick = onClick)
    }
}

/**
 * Maps a ClassicalCellItem onto the shared cell. The title and the optional subtitle go through
 * toAnnotatedString, and a null subtitle stays null. statsTexts become the annotations, and no
 * trailing icon is passed. The sound id, spacing and confirmation flag come from the state.
 */
@Composable
private fun ChallengeListAnnotatedQuizCell(
    models: ClassicalChallengeListModels,
    item: ClassicalCellItem,
    onClick: () -> Unit
) {
    // The cell height is fixed from the quiz cell height through dp, not measured from its content.
    ChallengeListAnnotatedTextCell(
        modifier = Modifier.height(dp(R.dimen.qk_challenge_list_quiz_cell_layout_height)).fillMaxWidth(),
        id = item.cellImage,
        iconResId = item.leftArrowImage,
        title = item.title.toAnnotatedString(),
        subtitle = item.subtitle?.toAnnotatedString(),
        annotations = item.statsTexts,
        clickId = models.seResId,
        spacingDp = dp(models.quizPadding).value,
        requiresConfirmation = models.isAnimationEnabled,
        alpha = item.alpha,
        action = onClick
    )
}

/**
 * Maps a ClassicalProductItem onto the shared cell. Unlike the quiz cell, the height comes from
 * the item's own buttonHeight, a trailing icon comes from rightArrowImage, and no subtitle or
 * annotations are passed. Every banner, award, promotion and study row uses this path. spacingDp
 * reuses quizPadding, the same value used for the list's padding.
 */
@Composable
private fun ChallengeListAnnotatedTextCell(
    models: ClassicalChallengeListModels,
    productItem: ClassicalProductItem,
    onClick: () -> Unit
) {
    ChallengeListAnnotatedTextCell(
        modifier = Modifier.height(dp(productItem.buttonHeight)).fillMaxWidth(),
        id = productItem.backgroundImage,
        iconResId = productItem.image,
        trailingIconResId = productItem.rightArrowImage,
        title = productItem.attributedTitle.toAnnotatedString(),
        clickId = models.seResId,
        spacingDp = dp(models.quizPadding).value,
        requiresConfirmation = models.isAnimationEnabled,
        alpha = productItem.alpha,
        action = onClick
    )
}
