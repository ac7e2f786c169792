package jp.co.renmeto.quiz_kit.view.result.base.component

import androidx.compose.runtime.Composable

/**
 * Settings an app may change to restyle the library's screens.
 */
object QuizKitSettings {
    var scorePromoterTheme = ScorePromoterTheme()

    /**
     * getButtonLabel replaces the score promoter button's default label when set.
     */
    data class ScorePromoterTheme(
        val getButtonLabel: (@Composable () -> Unit)? = null
    )
}
