/*
 * Renders the category list screen from a CategoryListUiState and reports every user click and
 * lifecycle event back through the send callback as CategoryListAction values, so the screen holds
 * no state of its own. Resume and stop events send Resume and DismissDialog. Keyed effects show
 * messages and play background music. A Scaffold holds the top bar, the main content and an
 * optional ad banner. A result dialog is drawn on top whenever state.dialog is set.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle

import component.BarItemButton

import colors.resolveColor

import background.ScreenBackground

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultDialogs

import text.resolveText

import effects.OnLifecycleEvent
import effects.showMessage
import effects.playBgm

/**
 * カテゴリー選択画面
 */
object ComposableSingletonsCategoryListScreenKt {
    /**
     * Each effect below is keyed on one state field, so it restarts only when that field changes.
     * For example, a new bgmResId calls playBgm again, while other state updates leave it running.
     * The dialog block comes after the Scaffold so it composes over the screen. Its selection
     * sends DialogActionClicked with the chosen value, and dismissal sends the same action with
     * null.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val categoryListScreen: @Composable (CategoryListUiState, (CategoryListAction) -> Unit) -> Unit = { state, send ->
        val context = LocalContext.current

        OnLifecycleEvent(Lifecycle.Event.ON_RESUME) { send(CategoryListAction.Resume) }
        LaunchedEffect(state.message) {
            // Keyed on the message, so it shows once per message: recompositions with the same
            // message do not show it again.
            showMessage(context, state.message)
        }

        OnLifecycleEvent(Lifecycle.Event.ON_STOP) { send(CategoryListAction.DismissDialog) }
        LaunchedEffect(state.bgmResId) { playBgm(context, state.bgmResId) }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(resolveText(state.title)) },
                    navigationIcon = {
                        IconButton(
                            onClick = { send(CategoryListAction.Back) },
                        ) {
                            // Only the icon depends on canNavigateBack; a click always sends
                            // Back either way.
                            Icon(
                                if (state.canNavigateBack) Icons.Default.ArrowBack else Icons.Default.Close,
                                "Back",
                                tint = Color.White,
                            )
                        }
                    },
                    actions = {
                        state.barItems.forEach { item ->
                            BarItemButton(
                                item = item,
                                onClick = { send(CategoryListAction.BarItemClicked(item)) }
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = resolveColor(state.topBarColor)),
                )
            },
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                // Main content takes the remaining height above the ad banner
                Box(
                    modifier = Modifier.weight(1f),
                ) {
                    // Box stacks children in order, so the background is drawn first and the
                    // content sits on top of it.
                    ScreenBackground(state.background)
                    // The content gets the same state and send callback, so its actions go through
                    // the same path as the top bar's.
                    CategoryListContent.show(state, send)
                }
                // When adView is null, no banner row is added and the weighted content Box fills
                // the whole height.
                state.adView?.let { view ->
                    Box {
                        // matchParentSize takes the Box's size from the AndroidView sibling
                        // without adding to it, so this image acts only as a backdrop behind the
                        // ad.
                        AdBanner(
                            resId = R.drawable.qk_footer_banner_background,
                            modifier = Modifier.matchParentSize(),
                        )
                        // Compose calls the factory only when the view is first created, so this
                        // existing ad view is attached once. The 10dp top padding leaves a strip
                        // of the banner background visible above it.
                        AndroidView(
                            factory = { view },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 10.dp),
                        )
                    }
                }
            }
        }

        state.dialog?.let { dlg ->
            ResultDialogs(
                dialog = dlg,
                onChoiceSelected = { which -> send(CategoryListAction.DialogActionClicked(which)) },
                onDismiss = { send(CategoryListAction.DialogActionClicked(null)) },
            )
        }
    }
}
