package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import android.content.Intent
import android.net.Uri
import browser.BrowserLauncher

/*
 * WebView 内のリンクのうち外部ドメインのものをブラウザで開く
 * */
object ExternalDomainOpenFeature {
    /**
     * Opens an http(s) link in the browser and returns true, so the WebView does not load it.
     * Other links (the app's own pages and assets) return false and stay in the WebView.
     */
    fun openExternalDomainURL(context: Context, url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return false
        BrowserLauncher.launch(context, Intent(Intent.ACTION_VIEW, uri))
        return true
    }
}
