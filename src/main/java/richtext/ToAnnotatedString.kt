package richtext

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import text.AttributedText
import text.resolveText

/**
 * The [AnnotatedString] of an [AttributedText], as [resolveText] builds it.
 */
@Composable
fun AttributedText.toAnnotatedString(): AnnotatedString = resolveText(this)
