/*
 * Holds one shared composable lambda that draws bold white text inside a button's RowScope, so a
 * button can reuse this single instance as its content rather than building a new lambda each
 * time.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.writing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Suppress("unused")
object WritingChallengeScreenComposables {
    // Content of the button that starts grading.
    internal val gradeButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            "採点開始",
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }
}
