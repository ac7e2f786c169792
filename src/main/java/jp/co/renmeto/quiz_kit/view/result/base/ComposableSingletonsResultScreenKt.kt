/*
 * Draws the quiz result screen from a UiState and reports every user action back through the send
 * callback as a ResultEvent, so the screen never changes state itself. resultScreen ties lifecycle
 * and audio to the state and builds a Scaffold whose top bar shows the title, a back button and
 * the bar items, coloured by themeColor. It also shows the optional dialog and score promoter.
 * ResultContent fills the Scaffold body with a background banner, the variant result view, a
 * footer button row and a footer ad, top to bottom.
 */
package jp.co.renmeto.quiz_kit.view.result.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultDialogs
import jp.co.renmeto.quiz_kit.view.result.base.component.ResultQuestionRow
import jp.co.renmeto.quiz_kit.view.result.base.component.ScorePromoterScreen
import jp.co.renmeto.quiz_kit.view.result.variants.angle.AngleResultScreen
import jp.co.renmeto.quiz_kit.view.result.variants.normal.NormalResultScreen
import jp.co.renmeto.quiz_kit.view.result.variants.writing.WritingResultScreen
import effects.OnLifecycleEvent
import util.playBackgroundMusic
import util.playSoundEffect
import component.BarItemButton
import component.FooterAdView

/**
 * ResultScreen の結果表示。
 */
@OptIn(ExperimentalMaterial3Api::class)
object ComposableSingletonsResultScreenKt {
    /**
     * Shared icon content for the back IconButton, tinted white to stand out on the themed bar.
     */
    private val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = Color.White,
        )
    }

    /**
     * Takes the current state and the event sink, and sends user interactions out as ResultEvent
     * values.
     */
    val resultScreen: @Composable (UiState, Function1<ResultEvent, Unit>) -> Unit = { state, send ->
        val context = LocalContext.current

        // 再開時にイベントを送信
        OnLifecycleEvent(Lifecycle.Event.ON_RESUME) {
            // This runs on every resume, so OnAppear can be sent several times while the screen
            // stays composed, for example after the app returns from the background.
            send(ResultEvent.OnAppear)
        }

        LaunchedEffect(state.backgroundMusic) {
            // Keyed on backgroundMusic, so playback restarts only when the value changes, not on
            // every recomposition.
            playBackgroundMusic(context, state.backgroundMusic)
        }

        LaunchedEffect(state.soundEffect) {
            // A null soundEffect plays nothing. Because the effect is keyed on the value, the same
            // id set twice in a row does not replay.
            state.soundEffect?.let { soundId ->
                playSoundEffect(context, soundId.toInt())
            }
        }

        // クリーンアップ
        DisposableEffect(Unit) {
            // Keyed on Unit, so the effect is registered once per entry into composition.
            // OnDisappear is sent when the screen leaves composition, not on pause, so it does not
            // pair one-to-one with OnAppear.
            onDispose {
                // Sent as the effect is disposed, after this screen has stopped composing.
                send(ResultEvent.OnDisappear)
            }
        }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            text = state.title,
                            color = Color.White,
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { send(ResultEvent.OnBack) }, content = backIcon)
                    },
                    actions = {
                        state.barItems.forEach { barItem ->
                            BarItemButton(
                                item = barItem,
                                onClick = { send(ResultEvent.OnTapBarItem(barItem)) },
                            )
                        }
                    },
                    windowInsets = WindowInsets(0.dp),
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(state.themeColor)),
                )
            },
            contentWindowInsets = WindowInsets(0.dp),
        ) { innerPadding ->
            ResultContent(state, send, innerPadding)
        }

        state.dialog?.let {
            // A chosen option arrives as OnTapDialog with its index. A dismissal sends
            // OnTapDialog(null), so the receiver tells the two apart by the null.
            ResultDialogs(
                dialog = it,
                onChoiceSelected = { i -> send(ResultEvent.OnTapDialog(i)) },
                onDismiss = { send(ResultEvent.OnTapDialog(null)) },
            )
        }

        state.scorePromoter?.let { promoter ->
            ScorePromoterScreen(
                data = promoter,
                onClick = {
                    send(ResultEvent.OnDismissScorePromoter)
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }

    /**
     * Lays out the Scaffold body: a full-size background banner with a column above it holding the
     * result view, the buttons and the footer ad.
     */
    @Composable
    private fun ResultContent(
        state: UiState,
        send: Function1<ResultEvent, Unit>,
        paddingValues: PaddingValues,
    ) {
        // Applies the Scaffold's inner padding so the content starts below the top bar.
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
            // Drawn first inside the Box, so the Column below is placed over it.
            AdBanner(state.background, modifier = Modifier.fillMaxSize())
            Column(modifier = Modifier.fillMaxSize()) {
                // Each variant gets weight(1f), so it takes whatever height remains after the
                // button row and the footer ad.
                when (val screen = state.screen) {
                    is Screen.WritingContent -> {
                        WritingResultScreen(modifier = Modifier.fillMaxWidth().weight(1f), screen.content)
                    }
                    is Screen.NormalContent -> {
                        NormalResultScreen(modifier = Modifier.fillMaxWidth().weight(1f), screen.content)
                    }
                    is Screen.AngleContent -> {
                        AngleResultScreen(modifier = Modifier.fillMaxWidth().weight(1f), screen.content)
                    }
                    is Screen.WebContent -> {
                        // The factory returns the existing WebView held in the state. With no
                        // update block, a later state that carries a different WebView does not
                        // replace the one already shown.
                        AndroidView(
                            factory = { screen.webView },
                            modifier = Modifier.fillMaxWidth().weight(1f),
                        )
                    }
                }

                // フッターボタン行（高さは先頭ボタンの height）
                val buttonHeight = state.buttons.first()?.height ?: 0f
                // The row height comes from the first entry in buttons. If that entry is null, the
                // row height is 0. Each button also sets its own height inside the row.
                Row(
                    modifier = Modifier.fillMaxWidth().height(buttonHeight.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    // The index counts every entry, nulls included, so the index sent matches the
                    // position in state.buttons. For example, with [A, null, C], tapping C sends
                    // OnTapButton(2).
                    var index = 0
                    state.buttons.forEach { button ->
                        if (button != null) {
                            // The click lambda captures this copy, not the mutable index, so each
                            // button keeps its own position instead of seeing the final count.
                            val i = index
                            ResultQuestionRow(
                                modifier = Modifier.height(button.height.dp).weight(1f),
                                imageRes = button.image.icon,
                                text = button.text?.title,
                                textColor = button.text?.color?.let { colorResource(it) },
                                background = button.image.background,
                                triangle = button.image.triangle,
                                onClick = { send(ResultEvent.OnTapButton(i)) },
                            )
                        }
                        // The increment sits outside the null check, so null slots still advance
                        // the position.
                        index++
                    }
                }

                // The footer ad comes last in the column, below the buttons, and takes its own
                // height.
                FooterAdView(view = state.footerView)
            }
        }
    }
}
