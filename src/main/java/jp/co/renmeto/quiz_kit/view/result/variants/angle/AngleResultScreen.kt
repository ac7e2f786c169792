package jp.co.renmeto.quiz_kit.view.result.variants.angle

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Keeps the QA result's body space empty, so the result background shows between the top bar and
 * the buttons.
 */
@Composable
fun AngleResultScreen(modifier: Modifier = Modifier, viewModel: AngleViewModel) {
    Box(modifier = modifier)
}
