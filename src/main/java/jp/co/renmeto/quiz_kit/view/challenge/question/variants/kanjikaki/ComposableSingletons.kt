package jp.co.renmeto.quiz_kit.view.challenge.question.variants.kanjikaki

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/** Label of the clear button. */
internal val clearButtonLabel: @Composable RowScope.() -> Unit = {
    Text("クリア", color = Color.White, fontWeight = FontWeight.Bold)
}

/** Label of the next button. */
internal val nextButtonLabel: @Composable RowScope.() -> Unit = {
    Text("次へ", color = Color.White, fontWeight = FontWeight.Bold)
}
