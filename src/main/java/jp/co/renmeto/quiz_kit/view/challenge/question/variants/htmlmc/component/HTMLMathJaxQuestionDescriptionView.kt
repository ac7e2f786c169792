/*
 * Question description view that takes a MathJax-enabled web view from MathJaxViewProvider and,
 * once the question result is shown, hides the rendered content through JavaScript, skipping that
 * step when the web view is not an HTMLMathJaxQuestionReusableWebView.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.math_jax.MathJaxViewProvider

open class HTMLMathJaxQuestionDescriptionView : HTMLQuestionDescriptionView {

    constructor(ctx: Context) : this(ctx, null, 0)
    constructor(ctx: Context, attrs: AttributeSet?) : this(ctx, attrs, 0)
    constructor(ctx: Context, attrs: AttributeSet?, defStyle: Int) : super(ctx, attrs, defStyle)

    override fun onShowQuestionResult() {
        super.onShowQuestionResult()
        (getWebView() as? HTMLMathJaxQuestionReusableWebView)?.hideContent()
    }

    override fun provideWebView(context: Context): HTMLQuestionWebView {
        return MathJaxViewProvider.descriptionMathJaxHTMLQuestionWebView(context)
    }

}
