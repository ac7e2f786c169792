package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import android.content.Context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.p
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle

import component.BarItemButton

import color.resolveColor

import icons.AppIcons

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultDialogs

import text.resolveString

import vectors.backIcon
import vectors.closeIcon

import writingaction.WritingAction

import writingresult.WritingResultUiState

/**
 * カテゴリー選択画面
 */
object ComposableSingletonsCategoryListScreenKt {
    /**
     * Every user event leaves this screen as a CategoryListAction through send.
     */
    val lambda: @Composable (CategoryListUiState, (CategoryListAction) -> Unit) -> Unit = { state, send ->
        val context = LocalContext.current as Context

        WritingResultUiState.OnLifecycleEvent(Lifecycle.Event.ON_RESUME) { send(CategoryListAction.Resume) }
        LaunchedEffect(state.categoryId) {
            // Keyed on categoryId, so the result loads once per category: recompositions with the
            // same id do not reload, and a new id cancels the running load and starts another.
            WritingResultUiState.loadResult(context, state.categoryId)
        }

        WritingResultUiState.OnLifecycleEvent(Lifecycle.Event.ON_STOP) { send(CategoryListAction.Stop) }

        Scaffold(
            topBar = {
                p(
                    title = { Text(resolveString(state.title)) },
                    navigationIcon = {
                        IconButton(
                            onClick = { send(CategoryListAction.NavigateBack) },
                        ) {
                            // Only the icon depends on canNavigateBack; a click always sends
                            // NavigateBack either way.
                            Icon(
                                if (state.canNavigateBack) AppIcons.Default.backIcon else AppIcons.Default.closeIcon,
                                "Back",
                                tint = Color.j(),
                            )
                        }
                    },
                    actions = {
                        state.barItems.forEach { item ->
                            BarItemButton(
                                item = item,
                                onClick = { send(CategoryListAction.ItemClick(item)) }
                            )
                        }
                    },
                    colors = TopAppBarDefaults.e(resolveColor(state.topBarColor)),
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
                    // Box stacks its children, so the list content drawn next sits on top of this
                    // header layer.
                    WritingAction.show(state.header, state.headerDetail)
                    CategoryListContent.show(state, send)
                }
                // With no ad view the banner row is left out entirely, and the weighted content
                // Box takes the full height.
                state.adView?.let { view ->
                    Box {
                        // matchParentSize lets the background fill the banner Box without adding
                        // to its size, so the ad view alone sets the height.
                        AdBanner.show(
                            resId = R.drawable.qk_footer_banner_background,
                            modifier = Modifier.matchParentSize(),
                        )
                        // The 10dp top padding leaves a strip of the background visible above the
                        // ad.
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
            ResultDialogs.show(
                dialog = dlg,
                onChoice = { which -> send(CategoryListAction.DialogChoice(which)) },
                onDismiss = { send(CategoryListAction.DialogChoice(null)) },
            )
        }
    }
}
