/*
 * Adds switchable ruby annotations to an HTML question view. provideWebView loads a template
 * header defining setRTTagsVisibility and setBRTTagsVisibility for the elements named by the two
 * selectors, and skips a blank one. The visibility flags come from shared preferences in init.
 * extraJavascriptFromQuestion returns hide calls for hidden kinds, and each toggle flips a flag,
 * saves it and calls the matching function on the current page.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.util.AttributeSet

import java.util.Locale

import jp.co.renmeto.quiz_kit.AppServices as QuizKitRegistry
import jp.co.renmeto.quiz_kit.model.question.Question

import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionWebView

//ルビ
open class RubyHTMLQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HTMLQuestionDescriptionView(context, attrs, defStyleAttr) {

    /**
     * Both default to true and are replaced from preferences in init.
     */
    private var rubyVisible: Boolean = true
    private var bottomRubyVisible: Boolean = true

    /**
     * The selector text is spliced after getElementsBy in the generated script, so ClassName(
     * "qk_rt" ) becomes document.getElementsByClassName( "qk_rt" ). A blank selector drops that
     * function and its hide call.
     */
    open val rubyTagSelector: String
        get() = "ClassName( \"qk_rt\" )"

    open val bottomRubyTagSelector: String
        get() = "ClassName( \"qk_brt\" )"

    override fun extraJavascriptFromQuestion(question: Question): String {
        // Emits only hide calls. With both kinds hidden the result is
        // setRTTagsVisibility('hidden');setBRTTagsVisibility('hidden');, and with both visible it
        // is empty.
        return (if (rubyTagSelector.isNotBlank() && !rubyVisible) {
            "setRTTagsVisibility('hidden');"
        } else {
            ""
        }) + (if (bottomRubyTagSelector.isNotBlank() && !bottomRubyVisible) {
            "setBRTTagsVisibility('hidden');"
        } else {
            ""
        })
    }

    init {
        // provideWebView already ran during the superclass init, before this. buildPrependScript
        // therefore uses only the selector getters, not these flags.
        loadRubyVisibility()
    }

    override fun provideWebView(context: Context): HTMLQuestionWebView {
        val webView = HTMLQuestionWebView(context)
        webView.loadTemplateHTMLWithHeaderContents(buildPrependScript(), "")
        return webView
    }

    private fun buildPrependScript(): String {
        return (if (rubyTagSelector.isBlank()) "" else buildTagVisibilityScript("RT", rubyTagSelector)) +
            if(bottomRubyTagSelector.isBlank()) "" else buildTagVisibilityScript("BRT", bottomRubyTagSelector)
    }
    fun buildTagVisibilityScript(name:String, tag:String): String {
        // Name RT yields setRTTagsVisibility. [].forEach.call iterates the returned
        // HTMLCollection, which has no forEach of its own, and setting style.visibility keeps each
        // element's layout space.
        return String.format(Locale.ENGLISH,
            "<script>function set%sTagsVisibility(visibility) { [].forEach.call(document.getElementsBy%s,function(element) {\n" +
                "  element.style.visibility=visibility;\n" +
                "});}" +
                "</script>",
            name,
            tag
        )
    }

    fun isBottomRubyVisible(): Boolean {
        return bottomRubyVisible
    }

    fun isRubyVisible(): Boolean {
        return rubyVisible
    }

    fun loadRubyVisibility() {
        val pref = QuizKitRegistry.appSettings().pref
        // Missing keys default to true.
        rubyVisible = pref.getBoolean(ruby_visible_key, true)
        bottomRubyVisible = pref.getBoolean(bottom_ruby_visible_key, true)
    }

    fun saveRubyVisibility() {
        val editor = QuizKitRegistry.appSettings().pref.edit()
        editor.putBoolean(ruby_visible_key, rubyVisible)
        editor.putBoolean(bottom_ruby_visible_key, bottomRubyVisible)
        // commit writes synchronously.
        editor.commit()
    }

    fun toggleBottomRuby() {
        // The page is updated after saving; the new flag decides between visible and hidden.
        bottomRubyVisible = !bottomRubyVisible
        saveRubyVisibility()
        if (bottomRubyVisible) {
            getWebView()?.runJavascript("setBRTTagsVisibility('visible');")
        } else {
            getWebView()?.runJavascript("setBRTTagsVisibility('hidden');")
        }
    }
    fun toggleRuby() {
        rubyVisible = !rubyVisible
        saveRubyVisibility()
        if (rubyVisible) {
            getWebView()?.runJavascript("setRTTagsVisibility('visible');")
        } else {
            getWebView()?.runJavascript("setRTTagsVisibility('hidden');")
        }
    }

    companion object {
        /**
         * Preference keys shared by load and save.
         */
        private const val ruby_visible_key =
            "QKRubyHTMLQuestionDescriptionViewIsShowRuby"
        private const val bottom_ruby_visible_key =
            "QKRubyHTMLQuestionDescriptionViewIsShowBottomRuby"
    }
}
