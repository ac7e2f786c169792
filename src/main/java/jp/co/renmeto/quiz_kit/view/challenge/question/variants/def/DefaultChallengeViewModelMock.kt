/*
 * Provides an ActionDispatcher with a fixed state: four city choices, Tokyo at index 1 marked
 * correct and already selected, no HTML, results hidden and no dialog.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import viewmodel.ActionDispatcher

class DefaultChallengeViewModelMock :
    ActionDispatcher<DefaultChallengeUIModel.UIState, DefaultChallengeUIModel.UIAction> {

    override var uiState: MutableState<DefaultChallengeUIModel.UIState> = mutableStateOf(
        DefaultChallengeUIModel.UIState(
            "",
            listOf(
                DefaultChallengeUIModel.UIState.Choice(0, "大阪", false),
                DefaultChallengeUIModel.UIState.Choice(1, "東京", true),
                DefaultChallengeUIModel.UIState.Choice(2, "京都", false),
                DefaultChallengeUIModel.UIState.Choice(3, "名古屋", false)
            ),
            1,
            false,
            null
        )
    )

    /**
     * Every action is dropped, so the state stays exactly as built.
     */
    override fun send(action: DefaultChallengeUIModel.UIAction) {
    }
}
