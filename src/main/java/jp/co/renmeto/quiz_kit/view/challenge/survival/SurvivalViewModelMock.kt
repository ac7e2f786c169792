/*
 * Supplies a fixed survival screen state, built from bundled resources and a mock question view
 * model, and ignores every UI action.
 */
package jp.co.renmeto.quiz_kit.view.challenge.survival

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionViewModelMock

import challengeui.SurvivalViewModelInterface

class SurvivalViewModelMock :
    SurvivalViewModelInterface {
    /**
     * Where the real view model passes initial and max life, this puts 75 and 100, with sample
     * figures in the other numeric slots.
     */
    override var uiState: MutableState<SurvivalChallengeUIModel.UIState> =
        mutableStateOf(
            SurvivalChallengeUIModel.UIState(
                R.raw.animation_bounce,
                null,
                R.drawable.qk_footer_banner_background,
                R.color.qk_splash_background_color,
                QuestionViewModelMock(null),
                null,
                12345L,
                100,
                75,
                100,
                false
            )
        )

    override fun send(action: SurvivalChallengeUIModel.UIAction) {}
}
