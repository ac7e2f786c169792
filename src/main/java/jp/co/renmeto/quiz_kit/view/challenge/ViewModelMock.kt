package jp.co.renmeto.quiz_kit.view.challenge

import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.question.base.QuestionViewModelMock

import viewmodel.ActionDispatcher

import text.AttributedText

/**
 * Static preview state with a sample prompt and stub question model; send ignores every action, so
 * this state never changes.
 */
class ViewModelMock: ActionDispatcher<ChallengeUIModel.UIState, ChallengeUIModel.UIAction> {
    override fun send(action: ChallengeUIModel.UIAction) {}
    override var uiState = mutableStateOf(
        ChallengeUIModel.UIState(
            R.raw.animation_bounce,
            null,
            R.drawable.qk_footer_banner_background,
            R.color.qk_splash_background_color,
            QuestionViewModelMock(null),
            AttributedText.create("次の漢字を書きなさい", R.color.qk_menu_button_text),
            R.color.colorPrimary,
            null
        )
    )
}
