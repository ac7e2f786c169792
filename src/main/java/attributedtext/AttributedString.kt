package attributedtext

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

import text.AttributedText
import text.resolveText

/**
 * The text as an [AnnotatedString] with each run's colour, size and weight.
 */
val AttributedText.attributedString: AnnotatedString
    @Composable get() = resolveText(this)
