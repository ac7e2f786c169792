package jp.co.renmeto.quiz_kit.view.challenge.component

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLUtils

/**
 * Shows HTML content in a web view, loaded into the app's HTML template; a new [html] reloads it.
 */
@Composable
fun DynamicHTMLView(
    html: CharSequence,
    modifier: Modifier = Modifier
) {
    AndroidView(
        factory = { context -> WebView(context) },
        modifier = modifier,
        update = { webView ->
            HTMLUtils.loadTemplateHTMLWithHeaderContents("", webView, "", html.toString())
        }
    )
}
