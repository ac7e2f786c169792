/*
 * Tears down a WebView step by step, each step wrapped in runCatching so one failure does not stop
 * later steps; destroy runs last.
 */
package app.util

import android.webkit.WebView
import android.webkit.WebViewClient

fun WebView.destroyWebView() {
    runCatching { this.stopLoading() }
    runCatching { this.onPause() }
    runCatching { this.webViewClient = WebViewClient() }
    runCatching { this.webChromeClient = null }
    runCatching { this.setDownloadListener(null) }
    runCatching { this.removeAllViews() }
    runCatching { this.clearHistory() }
    runCatching { this.destroy() }
}
