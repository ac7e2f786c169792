package viewmodel

import androidx.compose.runtime.MutableState

/**
 * A view model as a screen sees it: the state it shows and where it sends the user's actions.
 */
interface ActionDispatcher<State, Action> {
    val uiState: MutableState<State>

    fun send(action: Action)
}
