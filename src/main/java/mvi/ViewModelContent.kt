package mvi

import androidx.compose.runtime.Composable
import viewmodel.ActionDispatcher

/**
 * Shows [content] with [viewModel]'s current state and its send; it recomposes when the state
 * changes.
 */
@Composable
fun <State, Action> ViewModelContent(
    viewModel: ActionDispatcher<State, Action>,
    content: @Composable (State, (Action) -> Unit) -> Unit
) {
    content(viewModel.uiState.value, viewModel::send)
}
