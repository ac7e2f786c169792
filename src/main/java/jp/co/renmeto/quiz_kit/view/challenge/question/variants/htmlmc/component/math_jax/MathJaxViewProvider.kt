/*
 * Keeps process-wide caches of MathJax web views keyed by role ("answer", "description",
 * "choiceN"). Each view is created on first request and reused after that. Before a view is handed
 * out it is detached from any previous parent, so one instance can move between layouts.
 * MathJaxWebView instances are returned invisible and become visible when their next script
 * evaluation calls back.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax

import android.content.Context
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLMathJaxQuestionReusableWebView

object MathJaxViewProvider {
    /**
     * Question web views, keyed by role; entries are added and never removed.
     */
    private val mathJaxHTMLQuestionWebViews: LinkedHashMap<String, HTMLMathJaxQuestionReusableWebView> = linkedMapOf()
    /**
     * MathJax views, keyed by cache slot such as "choice0"; entries are added and never removed.
     */
    private val mathJaxViews: LinkedHashMap<String, MathJaxWebView> = linkedMapOf()

    private fun getMathJaxHTMLQuestionWebView(context: Context, key: String): HTMLMathJaxQuestionReusableWebView {
        val mathJaxHTMLQuestionWebView = this.mathJaxHTMLQuestionWebViews[key]
                ?: HTMLMathJaxQuestionReusableWebView(context.applicationContext).apply {
                    this@MathJaxViewProvider.mathJaxHTMLQuestionWebViews[key] = this
                }
        makeMathJaxViewToSafe(mathJaxHTMLQuestionWebView)
        return mathJaxHTMLQuestionWebView
    }

    /**
     * templateKey picks the HTML page and key picks the cache slot. For example, choiceViewAt(ctx,
     * 2) loads the "choice" page into slot "choice2", so each choice index gets its own view built
     * on the same page.
     */
    private fun getMathJaxView(context: Context, templateKey: String, key: String): MathJaxWebView {
        val view = (this.mathJaxViews[key]
                ?: MathJaxWebView(context.applicationContext, templateKey).apply {
                    this@MathJaxViewProvider.mathJaxViews[key] = this
                }).also {
            makeMathJaxViewToSafe(it)
        }
        // The view stays hidden until mRunMathJaxCallBack in MathJaxWebView sets it visible after
        // a script runs.
        view.visibility = View.INVISIBLE
        return view
    }

    // Detaches a cached view from its previous parent so it can be attached again.
    private fun makeMathJaxViewToSafe(view: View) {
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }

    fun answerMathJaxHTMLQuestionWebView(context: Context): HTMLMathJaxQuestionReusableWebView = getMathJaxHTMLQuestionWebView(context, "answer")

    fun answerMathJaxView(context: Context): MathJaxWebView = getMathJaxView(context, "answer", "answer")

    /**
     * Any index is accepted, and each new index creates and caches another view.
     */
    fun choiceViewAt(context: Context, at: Int): MathJaxWebView {
        return getMathJaxView(context, "choice", "choice${at}")
    }

    fun descriptionMathJaxHTMLQuestionWebView(context: Context): HTMLMathJaxQuestionReusableWebView = getMathJaxHTMLQuestionWebView(context, "description")

    fun descriptionMathJaxView(context: Context): MathJaxWebView = getMathJaxView(context, "description", "description")
}
