/*
 * Draws the result layout from the view model's current state and sends each emitted action to
 * dispatchAction.
 */
package jp.co.renmeto.quiz_kit.view.result.base

import androidx.compose.runtime.Composable

@Composable
fun ResultScreen(viewModel: ResultViewModel) {
    // ComposableSingletonsResultScreenKt.resultScreen supplies the whole result layout.
    ComposableSingletonsResultScreenKt.resultScreen(viewModel.uiState.value) { viewModel.dispatchAction(it) }
}
