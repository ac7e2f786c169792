/*
 * Supplies a fixed, empty UI state for the kanji writing view and ignores every action sent to it,
 * so its state never changes.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.kanjikaki

import androidx.compose.runtime.mutableStateOf
import viewmodel.ActionDispatcher

class KanjiKakiChallengeViewModelMock: ActionDispatcher<KanjiKakiChallengeUIModel.UIState, KanjiKakiChallengeUIModel.UIAction> {
    override var uiState =
        mutableStateOf(KanjiKakiChallengeUIModel.UIState("", listOf(), false, null, null))

    override fun send(action: KanjiKakiChallengeUIModel.UIAction) { }
}
