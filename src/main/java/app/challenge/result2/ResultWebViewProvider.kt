package app.challenge.result2

import android.view.ViewGroup
import android.webkit.WebView

/**
 * Builds the web view that lists a finished challenge's answers on the result screen.
 */
interface ResultWebViewProvider {
    fun createWebView(parentView: ViewGroup): WebView
}
