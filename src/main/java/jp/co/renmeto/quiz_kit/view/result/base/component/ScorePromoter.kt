package jp.co.renmeto.quiz_kit.view.result.base.component

import android.view.View
import text.AttributedText

/**
 * What the score promoter shows: the result character, the score, an optional line under it and
 * an optional view (the result banner) below.
 */
data class ScorePromoter(
    val characterImageResId: Int?,
    val scoreText: AttributedText,
    val descriptionText: AttributedText?,
    val attachedView: View?
)
