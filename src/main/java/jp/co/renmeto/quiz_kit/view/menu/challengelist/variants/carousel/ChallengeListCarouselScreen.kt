/*
 * Draws the carousel variant of the challenge list from a ChallengeListCarouselModels value and
 * turns every tap, lifecycle change and dialog choice into a CarouselChallengeListAction passed to
 * send. The only state the screen holds itself is the scroll position; everything shown is read
 * from state, and any change comes back only as a new state from whoever receives the actions. The
 * body is a background under a lazy list with a fixed row order: header, carousel, either the
 * first embedded view and first banner or the promotion, the quiz rows, the last banner and the
 * last embedded view. When state.dialog is non-null, a dialog is drawn on top.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel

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
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle

import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel.component.CarouselListSection
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultDialogs

import effects.OnLifecycleEvent
import kb.dpOf
import effects.showMessage

import component.BarItemButton

/**
 * The screen is a composable lambda stored in a property rather than a function, so callers invoke
 * it with the state and the send callback. The opt-in is needed because TopAppBar is experimental
 * in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val challengeListCarouselContent:
    @Composable (ChallengeListCarouselModels, (CarouselChallengeListAction) -> Unit) -> Unit =
    { state, send ->
        val context = LocalContext.current

        OnLifecycleEvent(Lifecycle.Event.ON_RESUME) {
            // Reload is sent on each resume event that OnLifecycleEvent reports; nothing is
            // reloaded here, and the refreshed data arrives only as a new state.
            send(CarouselChallengeListAction.Reload)
        }

        LaunchedEffect(state.message) {
            // Keyed on state.message, so the effect restarts only when the message value changes;
            // the same value in two states in a row is shown once.
            showMessage(context, state.message)
        }

        OnLifecycleEvent(Lifecycle.Event.ON_STOP) {
            // On stop the screen asks for the dialog to be dismissed, so the receiver can clear
            // state.dialog before the screen is shown again.
            send(CarouselChallengeListAction.DismissDialog)
        }

        val scrollState = rememberScrollState()

        Scaffold(
            topBar = {
                TopAppBar(
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(state.statusBarColor)),
                    title = {
                        Text(
                            text = state.title,
                            color = Color.White,
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = { send(CarouselChallengeListAction.NavigateBack) },
                        ) {
                            // The back arrow only sends NavigateBack; leaving the screen is up to
                            // the receiver of that action.
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "Back",
                                tint = Color.White,
                            )
                        }
                    },
                    actions = {
                        state.bannerItems.forEach { item ->
                            BarItemButton(
                                item = item,
                                onClick = { send(CarouselChallengeListAction.BarItemClick(item)) },
                            )
                        }
                    },
                )
            },
            content = { padding ->
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(padding),
                ) {
                    // Drawn first in the Box, so it lies beneath the Column. matchParentSize lets
                    // it fill the Box without changing the Box's own size.
                    AdBanner(
                        resId = state.background,
                        modifier = Modifier.matchParentSize(),
                    )
                    // scrollState is remembered above, so the scroll position is kept across
                    // recompositions.
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .verticalScroll(scrollState),
                    ) {
                        // contentMargin becomes the horizontal padding of every row and
                        // borderMargins the gap between rows, both converted by dpOf.
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            contentPadding = PaddingValues(horizontal = dpOf(state.contentMargin)),
                            verticalArrangement = Arrangement.spacedBy(dpOf(state.borderMargins)),
                        ) {
                            // The header row exists only while categoryItems is non-null.
                            if (state.categoryItems != null) {
                                item {
                                    // The let reads the property again and hands a non-null value
                                    // to HeaderSection.
                                    state.categoryItems?.let { product ->
                                        HeaderSection(state, product) {
                                            // The header's callback carries no payload, only
                                            // UpgradeClick.
                                            send(CarouselChallengeListAction.UpgradeClick)
                                        }
                                    }
                                }
                            }

                            // Description cells are placed before study contents, so an index below
                            // descriptionItems.size is a description cell and the rest are study
                            // contents. For example, with 3 and 2, index 3 is the first study content.
                            val carouselItems = state.descriptionItems + state.studyContents
                            // The carousel row is left out when both lists are empty; with 0
                            // descriptions and 0 study contents, no carousel is drawn.
                            if (carouselItems.isNotEmpty()) {
                                item {
                                    // The carousel is 1.6 times the cell height, plus 10 dp of
                                    // padding above and below. For example, a
                                    // challengeListCellHeight of 100 gives a 160 dp carousel.
                                    CarouselListSection(
                                        Modifier
                                            .padding(vertical = 10.dp)
                                            .fillMaxWidth()
                                            .height(dpOf(state.challengeListCellHeight) * 1.6f),
                                        carouselItems,
                                    ) { index, item ->
                                        CarouselItemCard(state, item) {
                                            // Description cells come first in the carousel, study contents after them.
                                            if (index < state.descriptionItems.size) {
                                                // Both report their index. Only the action type
                                                // tells the receiver which list the item came
                                                // from.
                                                send(CarouselChallengeListAction.MenuItemSelected(item.index))
                                            } else {
                                                // The action carries item.index, not the carousel
                                                // position. With 3 descriptions, position 3 is the
                                                // first study content, but what is sent is that
                                                // item's own index.
                                                send(CarouselChallengeListAction.StudyContentSelected(item.index))
                                            }
                                        }
                                    }
                                }
                            }

                            // The first embedded view appears above the challenges only while
                            // no promotion is shown. The last one, below the challenges, is shown regardless of
                            // productItem. With a single element, firstOrNull and lastOrNull return
                            // the same view.
                            if (state.adBannerItems.firstOrNull() != null && state.productItem == null) {
                                // Skipped whenever productItem is set, because the promotion row
                                // takes this slot.
                                item {
                                    // The factory returns the view held in state as it is, after
                                    // clearing its own padding; spacing comes only from the
                                    // Compose modifier.
                                    state.adBannerItems.firstOrNull()?.let { view ->
                                        AndroidView(
                                            factory = {
                                                view.setPadding(0, 0, 0, 0)
                                                view
                                            },
                                            modifier =
                                                Modifier
                                                    .fillMaxWidth()
                                                    .wrapContentHeight()
                                                    .padding(horizontal = dpOf(state.contentMargin)),
                                        )
                                    }
                                }
                            }

                            // The first banner goes above the challenges only when no promotion is
                            // shown. With a one-element list, the same banner also appears below
                            // the challenges.
                            if (state.items.firstOrNull() != null && state.productItem == null) {
                                // Like the embedded view above, this row appears only while
                                // productItem is null.
                                item {
                                    state.items.firstOrNull()?.let { item ->
                                        ItemSection(state, item) {
                                            // The top and bottom banners send the same action, and
                                            // only item.index tells them apart.
                                            send(CarouselChallengeListAction.AdBannerClick(item.index))
                                        }
                                    }
                                }
                            }

                            // The promotion takes the slot of the first banner and the first
                            // embedded view, above the challenge rows.
                            if (state.productItem != null) {
                                // This row and the two rows above it exclude each other, since
                                // those require productItem to be null. The two bottom slots are
                                // unaffected.
                                item {
                                    state.productItem?.let { item ->
                                        ItemSection(state, item) {
                                            // The promotion row sends its own action without an
                                            // id, unlike the other item rows.
                                            send(CarouselChallengeListAction.PromotionClick)
                                        }
                                    }
                                }
                            }

                            // Each element of showPurchase becomes one row, in list order, between
                            // the top slots and the bottom slots.
                            items(state.showPurchase) { item ->
                                ItemSection(state, item) {
                                    // Quiz rows send the quiz's index in the loaded quizzes.
                                    send(CarouselChallengeListAction.QuizSelected(item.index))
                                }
                            }

                            // Only the first and last elements of items are ever drawn. With 3
                            // banners, element 0 goes above the quizzes, element 2 goes below
                            // them, and element 1 is not shown.
                            if (state.items.lastOrNull() != null) {
                                item {
                                    state.items.lastOrNull()?.let { item ->
                                        ItemSection(state, item) {
                                            // Same action as the top banner; a one-element list
                                            // sends the same index from both rows.
                                            send(CarouselChallengeListAction.AdBannerClick(item.index))
                                        }
                                    }
                                }
                            }

                            // Unlike the first embedded view, this one does not depend on
                            // productItem, so it appears whenever the list is non-empty.
                            if (state.adBannerItems.lastOrNull() != null) {
                                item {
                                    // As in the top slot, the existing view is reused with its
                                    // padding cleared, and Compose supplies the horizontal margin.
                                    state.adBannerItems.lastOrNull()?.let { view ->
                                        AndroidView(
                                            factory = {
                                                view.setPadding(0, 0, 0, 0)
                                                view
                                            },
                                            modifier =
                                                Modifier
                                                    .fillMaxWidth()
                                                    .wrapContentHeight()
                                                    .padding(horizontal = dpOf(state.contentMargin)),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            },
        )

        state.dialog?.let { dialog ->
            ResultDialogs(
                dialog = dialog,
                onChoiceSelected = { send(CarouselChallengeListAction.DialogActionSelected(it)) },
                onDismiss = { send(CarouselChallengeListAction.DialogActionSelected(null)) },
            )
        }
    }
