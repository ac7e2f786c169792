/*
 * Web view that loads the shared page template with empty header contents as soon as it is
 * constructed, ready for body updates.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.util.AttributeSet

class HTMLQuestionReusableWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : HTMLQuestionWebView(context, attrs, defStyle) {

    init {
        loadTemplateHTMLWithHeaderContents("", "")
    }
}
