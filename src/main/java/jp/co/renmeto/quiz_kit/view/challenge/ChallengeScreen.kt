/*
 * Draws the challenge screen from a view model that exposes a UI state and takes UI actions.
 * Lifecycle start and stop become OnAppear and OnDisappear actions, and changes to the state's bgm
 * and se start sound playback. The top bar's action slot is a mutable state handed down through
 * LocalTopBarActions, so the question drawn inside can swap the buttons.
 */
package jp.co.renmeto.quiz_kit.view.challenge

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle

import attributedtext.attributedString
import effects.OnLifecycleEvent
import effects.playBgm
import effects.playSe
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionScreen
import viewmodel.ActionDispatcher
import widgets.FooterView

/**
 * The top bar's action buttons; the question on screen sets them.
 */
val LocalTopBarActions = compositionLocalOf<MutableState<@Composable RowScope.() -> Unit>> {
    // This default is read only where no ChallengeScreen provides a state; a value set on it never
    // reaches this screen's top bar, which reads its own remembered state.
    mutableStateOf(ChallengeScreenComposables.defaultTopBarActions)
}

/**
 * The composed challenge screen: title and back in the top bar, the question's own actions beside
 * them, the current question over the background, and the footer view at the bottom.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <VM> ChallengeScreen(viewModel: VM)
    where VM : ActionDispatcher<ChallengeUIModel.UIState, ChallengeUIModel.UIAction> {
    val uiState = viewModel.uiState.value
    val context = LocalContext.current
    // Remembered so the actions a question sets survive recomposition; it starts from
    // initialTopBarActions, not from the local's default.
    val actions = remember { mutableStateOf(ChallengeScreenComposables.initialTopBarActions) }

    // Fires on every start, so coming back from the background sends OnAppear again after the
    // OnDisappear sent on stop.
    OnLifecycleEvent(Lifecycle.Event.ON_START) { viewModel.send(ChallengeUIModel.UIAction.OnAppear) }
    OnLifecycleEvent(Lifecycle.Event.ON_STOP) { viewModel.send(ChallengeUIModel.UIAction.OnDisappear) }
    // Keyed on bgm, so playback restarts only when the value changes; recompositions with the same
    // bgm leave it alone.
    LaunchedEffect(uiState.bgm) { playBgm(context, uiState.bgm) }
    // Keyed on se, so the same sound twice in a row plays once; a null in between changes the key,
    // so A, null, A plays A twice.
    LaunchedEffect(uiState.se) {
        val se = uiState.se
        if (se != null) {
            playSe(context, se)
        }
    }

    // Provided around the whole Scaffold, so QuestionScreen inside can set the actions that the
    // TopAppBar below reads.
    CompositionLocalProvider(LocalTopBarActions provides actions) {
        // With both insets at zero, the Scaffold adds no system bar padding, so innerPadding only
        // keeps the content below the top bar.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(uiState.title.attributedString) },
                    navigationIcon = {
                        IconButton(
                            onClick = { viewModel.send(ChallengeUIModel.UIAction.OnBack) },
                            content = ChallengeScreenComposables.backIcon
                        )
                    },
                    actions = actions.value,
                    windowInsets = WindowInsets(0.dp),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(uiState.themeColor)
                    )
                )
            },
            contentWindowInsets = WindowInsets(0.dp)
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Weight 1 gives this box all the height the footer leaves.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(uiState.backgroundColor))
                        .weight(1f)
                ) {
                    Image(
                        painter = painterResource(uiState.backgroundImage),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Drawn after the image so the question lies on top; with no question, only
                    // the background shows.
                    uiState.question?.let { QuestionScreen(it) }
                }
                FooterView(uiState.footerView)
            }
        }
    }
}
