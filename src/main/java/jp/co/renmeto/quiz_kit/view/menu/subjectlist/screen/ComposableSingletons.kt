/*
 * Renders the subject list screen from a single ListItem state and reports every user interaction
 * as a SubjectListAction through the send callback, so the screen itself holds no state. Lifecycle
 * hooks send Refresh on resume and ClearDialog on stop, while effects keyed on the message and bgm
 * fields re-run the message and music side effects only when those values change. The layout
 * stacks a top bar, a weighted list area, an optional footer banner, and any dialog drawn above
 * the rest.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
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

import background.ScreenBackground

import colors.resolveColor

import effects.OnLifecycleEvent
import effects.showMessage
import effects.playBgm

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultDialogs

import text.resolveText

object `ComposableSingletons$SubjectListScreenKt` {
    /**
     * The opt-in is required because TopAppBar and TopAppBarDefaults are experimental Material 3
     * APIs.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val subjectListContent: @Composable (ListItem, (SubjectListAction) -> Unit) -> Unit =
        { state, send ->
            val context = LocalContext.current

            OnLifecycleEvent(Lifecycle.Event.ON_RESUME) { send(SubjectListAction.Refresh) }
            LaunchedEffect(state.message) {
                // The key restarts this effect only when state.message changes, so an unchanged
                // message is not shown again on recomposition.
                showMessage(context, state.message)
            }
            OnLifecycleEvent(Lifecycle.Event.ON_STOP) { send(SubjectListAction.ClearDialog) }
            LaunchedEffect(state.bgm) { playBgm(context, state.bgm) }

            Scaffold(
                topBar = {
                    TopAppBar(
                        title = {
                            Text(resolveText(state.title))
                        },
                        navigationIcon = {
                            IconButton(onClick = { send(SubjectListAction.OpenSortMenu) }) {
                                // Only the icon depends on usesAltBackIcon (Settings when true,
                                // ArrowBack otherwise); a click sends OpenSortMenu in both cases.
                                Icon(
                                    if (state.usesAltBackIcon) Icons.Default.Settings else Icons.Default.ArrowBack,
                                    "Back",
                                    tint = Color.White,
                                )
                            }
                        },
                        actions = {
                            for (item in state.soundItems) {
                                // Adds one button per soundItems entry in list order, each sending
                                // BarItemClick with its own item; an empty list leaves the actions
                                // slot blank.
                                BarItemButton(
                                    item = item,
                                    onClick = { send(SubjectListAction.BarItemClick(item)) },
                                )
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(containerColor = resolveColor(state.barColor)),
                    )
                },
            ) { padding ->
                Column(Modifier.fillMaxSize().padding(padding)) {
                    // Weight 1f gives this box all the height the banner leaves free, which keeps
                    // the banner at the bottom.
                    Box(Modifier.weight(1f)) {
                        // Box draws children in order, so the background sits beneath the list.
                        ScreenBackground(state.background)
                        SubjectListContent(state, send)
                    }
                    // Footer banner area, only when a banner view is available
                    val bannerView = state.bannerView
                    // The local copy of bannerView allows the null check to smart-cast it.
                    if (bannerView != null) {
                        Box {
                            // matchParentSize follows the size the AndroidView sets, so this
                            // backdrop never enlarges the box.
                            AdBanner(R.drawable.qk_footer_banner_background, Modifier.matchParentSize())
                            AndroidView(
                                factory = { bannerView },
                                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                            )
                        }
                    }
                }
            }

            val dialog = state.dialog
            if (dialog != null) {
                // Choosing sends the chosen index and dismissing sends null, which lets the
                // handler tell the two apart.
                ResultDialogs(
                    dialog = dialog,
                    onChoiceSelected = { index: Int -> send(SubjectListAction.DialogAction(index)) },
                    onDismiss = { send(SubjectListAction.DialogAction(null)) },
                )
            }
        }
}
