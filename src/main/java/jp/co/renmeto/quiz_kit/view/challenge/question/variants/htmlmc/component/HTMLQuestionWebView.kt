package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

/**
 * A web view holding the HTML template once; each question only replaces the body inside the
 * template's qk_challenge element. Scripts run before the page has loaded wait until it has.
 */
@SuppressLint("SetJavaScriptEnabled")
open class HTMLQuestionWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : WebView(context, attrs, defStyle) {

    private var isPageLoaded = false
    private val pendingScripts = mutableListOf<String>()

    init {
        settings.javaScriptEnabled = true
        setBackgroundColor(Color.TRANSPARENT)
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                isPageLoaded = true
                val scripts = pendingScripts.toList()
                pendingScripts.clear()
                scripts.forEach { evaluateJavascript(it, null) }
            }
        }
    }

    /**
     * Loads the template with [headerContents] in its head and [bodyContents] inside the
     * qk_challenge element.
     */
    fun loadTemplateHTMLWithHeaderContents(headerContents: String, bodyContents: String) {
        isPageLoaded = false
        HTMLUtils.loadTemplateHTMLWithHeaderContents("", this, headerContents, "<div id='qk_challenge'>$bodyContents</div>")
    }

    fun runJavascript(script: String) {
        if (script.isBlank()) return
        if (isPageLoaded) evaluateJavascript(script, null) else pendingScripts.add(script)
    }

    /**
     * Replaces the body with [text], then runs [extraJavascript].
     */
    open fun setBodyHTML(text: String, extraJavascript: String) {
        runJavascript("document.getElementById('qk_challenge').innerHTML = ${JSONObject.quote(text)};$extraJavascript")
    }

    fun clear() {
        setBodyHTML("", "")
    }

    fun removeFromSuperViewTemporarily() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
