/*
 * Holds one shared composable lambda that lays out a bold white text label inside a row. Because
 * it is a val on an object, every caller reuses the same lambda instance.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object `ComposableSingletons$DefaultChallengeScreenKt` {

    // Content of the "next" button: a single text label.
    internal val `lambda$-258555496`: @Composable RowScope.() -> Unit = {
        Text("次へ", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
