package challengeui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeUIModel
import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeScreenComposables

/**
 * Shows the survival screen body (status bar, question, background) for the view model's state,
 * with [content] laid out below it. The footer view is left to [content].
 */
@Composable
fun <VM : SurvivalViewModelInterface> ChallengeScreenContainer(
    viewModel: VM,
    content: @Composable (SurvivalChallengeUIModel.UIState) -> Unit
) {
    val uiState = viewModel.uiState.value
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxWidth().weight(1f)) {
            SurvivalChallengeScreenComposables.screenBody(
                uiState.copy(footerView = null)
            ) { action -> viewModel.send(action) }
        }
        content(uiState)
    }
}
