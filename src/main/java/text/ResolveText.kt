/*
 * Builds an AnnotatedString from an AttributedText in two passes: it resolves each run's SpanStyle
 * from resources, then appends every run's text under its style, in order.
 */
package text

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Turns an [AttributedText] into an [AnnotatedString], reading each run's colour and size from
 * the resources.
 */
@Composable
fun resolveText(text: AttributedText): AnnotatedString {
    // Styles are resolved up front because colorResource and dimensionResource are composable and
    // can't run inside buildAnnotatedString's lambda. A 12dp dimension becomes 12.sp, and alpha is
    // applied only when a colour is given.
    val styles = text.titleTexts.map { run ->
        SpanStyle(
            color = run.color?.let { colorResource(it).copy(alpha = run.alpha) } ?: Color.Unspecified,
            fontSize = run.size?.let { dimensionResource(it).value.sp } ?: TextUnit.Unspecified,
            fontWeight = if (run.isBold) FontWeight.Bold else null
        )
    }
    return buildAnnotatedString {
        text.titleTexts.forEachIndexed { index, run ->
            withStyle(styles[index]) { append(run.text) }
        }
    }
}
