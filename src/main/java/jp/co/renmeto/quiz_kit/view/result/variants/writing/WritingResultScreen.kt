/*
 * Lays out one WritingResultUiState as a single scrolling column: the total and pre-scoring
 * reason, a block per score row, the user's answer, the model answer in an embedded WebView, and
 * the explanation lines. The state is read once per composition, and nothing is sent back to the
 * view model.
 */
package jp.co.renmeto.quiz_kit.view.result.variants.writing

import android.graphics.Typeface
import android.webkit.WebView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The writing result: the total, each perspective's score and reason, the user's answer, the model
 * answer and the explanation.
 */
@Composable
fun WritingResultScreen(modifier: Modifier = Modifier, viewModel: WritingResultViewModel) {
    val state = viewModel.uiState.value
    // The challenge text's typeface: serif, or the default family.
    val fontFamily = if (state.typeface == Typeface.SERIF) FontFamily.Serif else FontFamily.Default

    Column(modifier = modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
        // The total comes first in bold, followed by the reason given before the per-perspective
        // scores.
        Text(text = state.totalScore, fontWeight = FontWeight.Bold)
        Text(text = state.preScoringReason)
        state.scores.forEach { row ->
            Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                // The title and score share one bold line; a full score turns it red, and any
                // other score keeps the default colour.
                Text(
                    text = "${row.title} ${row.score}",
                    fontWeight = FontWeight.Bold,
                    color = if (row.isFullScore) Color.Red else Color.Unspecified,
                )
                Text(text = row.description)
                Text(text = row.reason)
            }
        }
        // Only the user's answer and the explanations use the challenge typeface; the scores keep
        // the default font.
        Text(text = state.answerText, fontFamily = fontFamily)
        // The factory runs only when the view is first created, and no update block is given. The
        // WebView therefore keeps the answerHtml it first loaded, even if the state changes later.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // The base URL is the app's asset folder, so relative paths in the HTML
                    // resolve to bundled assets.
                    loadDataWithBaseURL("file:///android_asset/", state.answerHtml, "text/html", "UTF-8", null)
                }
            },
            modifier = Modifier.fillMaxWidth(),
        )
        state.explanations.forEach { line ->
            Text(text = line, fontFamily = fontFamily)
        }
    }
}
