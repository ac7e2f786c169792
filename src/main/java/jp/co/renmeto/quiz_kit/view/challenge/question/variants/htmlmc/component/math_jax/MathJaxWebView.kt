/*
 * A WebView that loads one bundled MathJax page when it is constructed and renders key/value data
 * into that page with JavaScript. The page loads asynchronously, so data set before loading
 * finishes is stored in queuedData; only the latest request is kept. onPageFinished replays that
 * request once. After loading, each call is evaluated immediately, and the evaluation callback
 * makes the view visible.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient

class MathJaxWebView @JvmOverloads constructor(context: Context, type: String = "description", attrs: AttributeSet? = null, defStyle: Int = 0) : WebView(context, attrs, defStyle) {
    private val pageURL: String = MathJaxViewUtil.createPageURL(type)
    /**
     * This becomes true only when onPageFinished reports pageURL, and nothing sets it back to
     * false.
     */
    private var loaded: Boolean = false
    var queuedData: QueuedData? = null
    var queuedImagePath: String? = null
    var queuedMathJaxData: HashMap<String, String>? = null

    data class QueuedData(val mathJaxData: HashMap<String, String>, val imagePath: String?)

    init {
        /**
         * Remote debugging is enabled only in debuggable builds.
         */
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        settings.javaScriptEnabled = true
        settings.builtInZoomControls = false
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.textZoom = 100
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            }

            // Applies data that was set before the page finished loading.
            override fun onPageFinished(view: WebView?, url: String?) {
                // The URL check stops other page loads from marking the view as loaded.
                if (url == pageURL) {
                    loaded = true
                    // A request with an image path takes the image branch; one without takes the
                    // plain branch.
                    queuedData?.apply {
                        if (this.imagePath != null) {
                            setMathJaxDataWithImage(this.mathJaxData, this.imagePath)
                        } else {
                            setMathJaxData(this.mathJaxData)
                        }
                    }
                    queuedData = null
                }
            }
        }
        this.loadUrl(pageURL)
    }

    /**
     * Runs once a script evaluation completes and reveals the view that MathJaxViewProvider hid.
     */
    private val mRunMathJaxCallBack = ValueCallback<String> {
        this.visibility = View.VISIBLE
    }

    /**
     * evaluateJavascript exists from API level 19; the annotation suppresses lint's new-API
     * warning for it.
     */
    @SuppressLint("NewApi")
    private fun runMathJax(javascript: String) {
            this.evaluateJavascript(javascript, mRunMathJaxCallBack)
    }

    private fun setMathJaxData(data: HashMap<String, String>) {
        runMathJax(MathJaxViewUtil.createMathJaxDataJavascript(data))
    }

    private fun setMathJaxDataWithImage(data: HashMap<String, String>, imagePath: String) {
        runMathJax(MathJaxViewUtil.createMathJaxDataJavascriptWithImage(data, imagePath))
    }

    fun clear() {
        runMathJax(MathJaxViewUtil.clearJavaScirpt)
    }

    /**
     * Before the page loads, each call replaces the pending request; after that, the data is
     * rendered at once.
     */
    fun setData(data: HashMap<String, String>) {
        if (!loaded) {
            this.queuedData = QueuedData(data, null)
            this.queuedMathJaxData = data
            return
        }
        this.setMathJaxData(data)
    }

    /**
     * The image path is queued alongside the data, so the replay after loading uses the image
     * script.
     */
    fun setDataWithImage(data: HashMap<String, String>, imagePath: String) {
        if (!loaded) {
            this.queuedData = QueuedData(data, imagePath)
            return
        }
        this.setMathJaxDataWithImage(data, imagePath)
    }
}
