/*
 * Lays out the survival challenge's Compose screen inside ChallengeScreenContainer, which hands
 * each UIState to a column of spacers. When the state carries a footer View, it is embedded
 * through AndroidView between further spacers. A preview renders the screen on a white background
 * with a mock view model.
 */
package jp.co.renmeto.quiz_kit.view.challenge.survival

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import challengeui.ChallengeScreenContainer
import challengeui.SurvivalViewModelInterface

@Composable
fun <VM : SurvivalViewModelInterface> SurvivalChallengeScreen(viewModel: VM) {
  ChallengeScreenContainer(viewModel) { uiState: SurvivalChallengeUIModel.UIState ->
    Column(
      Modifier
        .fillMaxSize()
    ) {
      Spacer(modifier = Modifier.height(2.dp))

      uiState.footerView?.let { footerView ->
        Spacer(modifier = Modifier.height(2.dp))

        AndroidView(
          factory = { footerView },
          modifier = Modifier.fillMaxWidth()
        )
        Spacer(modifier = Modifier.height(1.dp))
      }
    }
  }
}

// モックViewModelを使ったプレビュー
@Preview(showBackground = true)
@Composable
fun SurvivalChallengeScreenPreview() {

  Box(
    modifier = Modifier
      .background(Color.White),
    contentAlignment = Alignment.Center
  ) {
    // The mock view model lets the preview render without a running challenge.
    SurvivalChallengeScreen(viewModel = SurvivalViewModelMock())
  }
}
