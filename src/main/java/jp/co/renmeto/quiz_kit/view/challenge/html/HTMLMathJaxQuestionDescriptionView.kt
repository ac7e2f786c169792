/*
 * Question description view that builds its web view through WebViewFactory instead of
 * PlainWebView and, after the base result handling, calls typeset() on it when that view is a
 * MathJaxWebView.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.util.AttributeSet

import pa.DescriptionWebView
import pa.MathJaxWebView

import ua.WebViewFactory

//HTML に Math jax を利用するための定義
open class HTMLMathJaxQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0) : HTMLQuestionDescriptionView(context, attrs, defStyleAttr) {
    override fun createWebView(context: Context): DescriptionWebView {
        return WebViewFactory.create(context)
    }

    /**
     * 出題結果を表示する
     */
    override fun onShowQuestionResult() {
        super.onShowQuestionResult()
        (webView as? MathJaxWebView)?.typeset()
    }
}
