/*
 * Web view that renders question HTML with MathJax typesetting, loading the MathJax script and a
 * TeX font from app assets. On construction it loads the template once, with a shared header that
 * configures MathJax for TeX input and defines the page functions showContent and hideContent,
 * which toggle visibility of the element with id qk_challenge. Each non-blank body is hidden, set,
 * and queued for typesetting with showContent as the follow-up step, and hideContent lets Kotlin
 * callers hide the content at any time.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

class HTMLMathJaxQuestionReusableWebView : HTMLQuestionWebView {

    constructor(context: Context): this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    companion object {
        const val COMMON_HEADER_CONTENT =
            "\n    <style>\n    @font-face {\n    font-family: \"MathJax_Main-Regular\";\n      src: url('file:///android_asset/math_jax/fonts/HTML-CSS/TeX/otf/MathJax_Main-Regular.otf') format('opentype');\n    }\n    div.math_jax_font {\n        font-family: MathJax_Main-Regular; sans-serif;\n    }\n    </style>\n    <script type=\"text/x-mathjax-config\">\n    MathJax.Hub.Config({\n        extensions: [\"tex2jax.js\"],\n        messageStyle: \"none\",\n        showMathMenu: false,\n        displayAlign: \"left\",\n        jax: [\"input/TeX\",\"output/HTML-CSS\"],\n        tex2jax: {inlineMath: [[\"\$\",\"\$\"],[\"\\\\(\",\"\\\\)\"]], preview: \"none\"},\n        \"HTML-CSS\": {linebreaks:  {automatic: true}},\n        TeX: {extensions: [\"AMSmath.js\",\"AMSsymbols.js\"]}\n    });\n    </script>\n    <script type=\"text/javascript\" src=\"file:///android_asset/math_jax/MathJax.js\"></script>\n    <script type=\"text/javascript\">    \n    \n    function showContent(){\n      document.getElementById('qk_challenge').style.visibility='visible';\n    }\n    function hideContent(){\n      document.getElementById('qk_challenge').style.visibility='hidden';\n    } \n    </script>"
    }

    init {
        loadTemplateHTMLWithHeaderContents(COMMON_HEADER_CONTENT, "")
    }

    fun hideContent() {
        runJavascript("hideContent();")
    }

    @SuppressLint("NewApi")
    override fun setBodyHTML(text: String, extraJavascript: String) {
        // Blank text bypasses the MathJax steps: nothing is hidden or typeset, and extraJavascript
        // is passed through unchanged.
        if (text.isBlank()) {
            super.setBodyHTML(text, extraJavascript)
            return
        }
        // TeX commands and the \( delimiter depend on backslashes reaching MathJax: setBodyHTML
        // quotes the text as it is, backslashes included.
        // Content stays hidden until MathJax has finished typesetting it
        val js = "hideContent();" + extraJavascript + "MathJax.Hub.Queue([\'Typeset\',MathJax.Hub],[showContent]);"
        // In the combined script extraJavascript sits between the hide call and the typeset queue.
        super.setBodyHTML(text, js)
    }
}
