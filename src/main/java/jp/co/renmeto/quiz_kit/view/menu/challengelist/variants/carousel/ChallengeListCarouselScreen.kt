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

import kb.OnLifecycleEvent
import kb.dpOf
import kb.showMessage

import component.BarItemButton

/**
 * This is the screen's stateless body. It only renders the UI state, and every user or lifecycle
 * event leaves through send instead of changing state here.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal val challengeListCarouselContent:
    @Composable (ChallengeListCarouselUiState, (ChallengeListCarouselSendAction) -> Unit) -> Unit =
    { state, send ->
        val context = LocalContext.current

        OnLifecycleEvent(Lifecycle.Event.ON_RESUME) {
            // Resume is sent on every return to the foreground, not just the first one.
            send(ChallengeListCarouselSendAction.Resume)
        }

        LaunchedEffect(state.message) {
            // The effect is keyed on the message, so it runs on first composition and again only
            // when the message changes. Sending the same message twice in a row shows it once.
            showMessage(context, state.message)
        }

        OnLifecycleEvent(Lifecycle.Event.ON_STOP) {
            // Stop is paired with Resume above, so the receiver sees one Stop for each time the
            // screen leaves the foreground.
            send(ChallengeListCarouselSendAction.Stop)
        }

        val scrollState = rememberScrollState()

        Scaffold(
            topBar = {
                TopAppBar(
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(state.topBarColor)),
                    title = {
                        Text(
                            text = state.title,
                            color = Color.White,
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = { send(ChallengeListCarouselSendAction.Back) },
                        ) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "Back",
                                tint = Color.White,
                            )
                        }
                    },
                    actions = {
                        state.barItems.forEach { item ->
                            BarItemButton(
                                barItem = item,
                                onItemClick = { send(ChallengeListCarouselSendAction.SelectBarItem(item)) },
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
                    // This is declared before the Column, so it is drawn underneath it. It fills
                    // the padded Box, not the screen.
                    AdBanner(
                        contentId = state.adContentId,
                        modifier = Modifier.matchParentSize(),
                        contentIsAd = true,
                    )
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .verticalScroll(scrollState),
                    ) {
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            contentPadding = PaddingValues(horizontal = dpOf(state.horizontalPadding)),
                            verticalArrangement = Arrangement.spacedBy(dpOf(state.itemSpacing)),
                        ) {
                            if (state.challengeQuestionProduct != null) {
                                item {
                                    // This lambda runs when the item is composed, so the value is
                                    // read again with ?.let rather than relying on the check
                                    // outside it.
                                    state.challengeQuestionProduct?.let { product ->
                                        HeaderSection(state, product) {
                                            send(ChallengeListCarouselSendAction.ChallengeQuestion)
                                        }
                                    }
                                }
                            }

                            // Products are placed before packages, so an index below products.size
                            // is a product and the rest are packages. For example, with 3 products
                            // and 2 packages, index 3 is the first package.
                            val carouselItems = state.products + state.packages
                            if (carouselItems.isNotEmpty()) {
                                item {
                                    // The carousel height is 1.6 times the configured height. A
                                    // value that dpOf turns into 100 dp gives a 160 dp carousel,
                                    // plus 10 dp of vertical padding on each side.
                                    CarouselListSection(
                                        Modifier
                                            .padding(vertical = 10.dp)
                                            .fillMaxWidth()
                                            .height(dpOf(state.carouselHeight) * 1.6f),
                                        carouselItems,
                                    ) { index, item ->
                                        CarouselItemCard(state, item) {
                                            // Products come first in the carousel, packages after them.
                                            if (index < state.products.size) {
                                                // Products and packages both report their productId.
                                                // Only the action type tells the receiver which list
                                                // the item came from.
                                                send(ChallengeListCarouselSendAction.SelectProduct(item.productId))
                                            } else {
                                                send(ChallengeListCarouselSendAction.SelectPackage(item.productId))
                                            }
                                        }
                                    }
                                }
                            }

                            // The first embedded view appears above the challenges only while
                            // nothing is pinned. The last one at 206 is shown regardless of
                            // pinnedItem. With a single element, firstOrNull and lastOrNull return
                            // the same view.
                            if (state.embeddedViews.firstOrNull() != null && state.pinnedItem == null) {
                                item {
                                    state.embeddedViews.firstOrNull()?.let { view ->
                                        AndroidView(
                                            factory = {
                                                view.setPadding(0, 0, 0, 0)
                                                view
                                            },
                                            modifier =
                                                Modifier
                                                    .fillMaxWidth()
                                                    .wrapContentHeight()
                                                    .padding(horizontal = dpOf(state.horizontalPadding)),
                                        )
                                    }
                                }
                            }

                            // The first banner goes above the challenges only when nothing is
                            // pinned. With a one-element list, the same banner also appears below
                            // the challenges at 196.
                            if (state.bannerItems.firstOrNull() != null && state.pinnedItem == null) {
                                item {
                                    state.bannerItems.firstOrNull()?.let { item ->
                                        ItemSection(state, item) {
                                            send(ChallengeListCarouselSendAction.SelectItem(item.productId))
                                        }
                                    }
                                }
                            }

                            // A pinned item takes the slot of the first banner and the first
                            // embedded view, above the challenge rows.
                            if (state.pinnedItem != null) {
                                item {
                                    state.pinnedItem?.let { item ->
                                        ItemSection(state, item) {
                                            // The pinned row sends its own action without an id,
                                            // unlike the other item rows.
                                            send(ChallengeListCarouselSendAction.SelectPinnedItem)
                                        }
                                    }
                                }
                            }

                            items(state.challenges) { item ->
                                ItemSection(state, item) {
                                    // Challenge rows and banner rows send the same SelectItem
                                    // action, so the receiver cannot tell them apart by action
                                    // type.
                                    send(ChallengeListCarouselSendAction.SelectItem(item.productId))
                                }
                            }

                            if (state.bannerItems.lastOrNull() != null) {
                                item {
                                    state.bannerItems.lastOrNull()?.let { item ->
                                        ItemSection(state, item) {
                                            send(ChallengeListCarouselSendAction.SelectItem(item.productId))
                                        }
                                    }
                                }
                            }

                            if (state.embeddedViews.lastOrNull() != null) {
                                item {
                                    state.embeddedViews.lastOrNull()?.let { view ->
                                        AndroidView(
                                            factory = {
                                                view.setPadding(0, 0, 0, 0)
                                                view
                                            },
                                            modifier =
                                                Modifier
                                                    .fillMaxWidth()
                                                    .wrapContentHeight()
                                                    .padding(horizontal = dpOf(state.horizontalPadding)),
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
                onDialogAction = { send(ChallengeListCarouselSendAction.SelectDialog(it)) },
                onDismissAction = { send(ChallengeListCarouselSendAction.SelectDialog(null)) },
            )
        }
    }
