/*
 * Builds the survival challenge screen in Compose as a scaffold. Its top bar shows life and
 * points, a pause button and a pass button, and its body shows a background, the current question
 * and a footer. All data comes in through the UIState, and taps and lifecycle events go back only
 * as UIActions through the send callback. OnAppear is sent on each ON_START and OnDisappear on
 * each ON_STOP, so the pair repeats whenever the screen leaves and returns to the foreground.
 */
package jp.co.renmeto.quiz_kit.view.challenge.survival

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import effects.OnLifecycleEvent
import effects.playBgm
import effects.playSe
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionScreen
import jp.co.renmeto.quiz_kit.view.challenge.survival.component.SurvivalStatusBar
import jp.co.renmeto.quiz_kit.view.result.base.component.BackgroundImage
import component.BarItemButton
import widgets.FooterView

// Composable lambdas shared by the survival challenge screen.
@OptIn(ExperimentalMaterial3Api::class)
internal object SurvivalChallengeScreenComposables {
    // Content of the pause button in the top bar.
    internal val pauseIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Pause,
            "Pause",
            tint = Color.Unspecified
        )
    }

    /**
     * Holds no state of its own and draws everything from uiState, so the caller owns the state
     * and must recompose with a new UIState after handling an action.
     */
    internal val screenBody: @Composable (
        SurvivalChallengeUIModel.UIState,
        (SurvivalChallengeUIModel.UIAction) -> Unit
    ) -> Unit = { uiState, send ->
        val context = LocalContext.current
        OnLifecycleEvent(Lifecycle.Event.ON_START) {
            // Keyed to ON_START rather than first composition, so it pairs with OnDisappear sent
            // on ON_STOP.
            send(SurvivalChallengeUIModel.UIAction.OnAppear)
        }
        LaunchedEffect(uiState.bgm) {
            // The effect is keyed on uiState.bgm, so playBgm runs on first composition and again
            // only when the value changes, not on every recomposition.
            playBgm(context, uiState.bgm)
        }
        LaunchedEffect(uiState.se) {
            // Reading the value into a local lets the null check and the call use the same value.
            val se = uiState.se
            // Because the effect is keyed on the value, the same effect set twice in a row does
            // not play again. Changing it to null restarts the effect but plays nothing.
            if (se != null) {
                playSe(context, se)
            }
        }
        OnLifecycleEvent(Lifecycle.Event.ON_STOP) {
            // Pairs with the ON_START handler above.
            send(SurvivalChallengeUIModel.UIAction.OnDisappear)
        }

        val zeroInsets = WindowInsets(0.dp)
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        SurvivalStatusBar(
                            uiState.life,
                            uiState.maxLife,
                            uiState.point,
                            uiState.pointPlus,
                            uiState.showPointPlusAnimation,
                            Modifier.fillMaxWidth()
                        )
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = { send(SurvivalChallengeUIModel.UIAction.OnPause) },
                            content = pauseIcon
                        )
                    },
                    actions = {
                        BarItemButton(
                            item = BarItem.Pass,
                            onClick = { send(SurvivalChallengeUIModel.UIAction.OnPass) }
                        )
                    },
                    windowInsets = WindowInsets(0.dp),
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(R.color.colorPrimary)
                    )
                )
            },
            contentWindowInsets = zeroInsets
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives this box all height left after the footer is measured, so the
                // footer stays at the bottom.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(uiState.backgroundColor))
                        .weight(1f)
                ) {
                    // Box stacks its children in order, so the background image is drawn first and
                    // the question is drawn over it.
                    BackgroundImage(uiState.backgroundImage, Modifier.fillMaxSize())
                    val question = uiState.question
                    // While there is no question, only the background shows.
                    if (question != null) {
                        QuestionScreen(question)
                    }
                }
                // Sits below the weighted box and keeps its own measured height.
                FooterView(uiState.footerView)
            }
        }
    }
}
