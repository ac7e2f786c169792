/*
 * Shows a bookkeeping-entry question as HTML in a web view, with a handwriting overlay laid over
 * it, and passes two events from the page's JavaScript back to Kotlin. The constructor puts the
 * overlay over the web view in a relative layout and registers the web view as the overlay's
 * touch-propagation target. The script from extraJavascriptFromQuestion measures the entry table
 * and calls selectBoxTopAndBottomUpdated, which limits the overlay's touch-propagation rectangle
 * to the table body. collectAnswers runs a script that reads the kari and kashi rows and calls
 * answerCollected, which hands both arrays to handler. Setting question clears the overlay's
 * strokes.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout
import java.util.Locale
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionWebView
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView

/**
 * 選択枠を表示できるようにし、そのサイズに基づきタッチイベント伝播範囲を設定&更新できるようにします。
 */
open class ShikakuBokiShiwakeQuestionDescriptionView : HTMLQuestionDescriptionView {
    /**
     * Handwriting layer over the whole web view; it is cleared whenever a new question is set.
     */
    private val tegakiView: TegakiView

    // region FIELDS

    var handler: ShikakuBokiShiwakeQuestionDescriptionViewHandler? = null

    // endregion

    // region INITIALIZERS

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        tegakiView = TegakiView(context)

        // The base view must be switched to a relative layout before the next line uses
        // relativeLayoutBaseView; if that is still null, the safe call skips addView and no
        // overlay is shown.
        changeBaseViewToRelativeLayout()
        relativeLayoutBaseView?.addView(tegakiView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        // The overlay covers the view at MATCH_PARENT, so the web view is registered as the view
        // that receives the touches the overlay passes on.
        tegakiView.setTouchEventPropagationView(getWebView())
    }

    // endregion

    // region METHODS

    fun clearTegakiView() {
        tegakiView.clear()
    }

    fun undoTegakiView() {
        tegakiView.undo()
    }

    /**
     * Called from page JavaScript through the name appHandler registered in provideWebView. Each
     * entry is "name:amount", and fully blank rows are already dropped. Android runs
     * JavascriptInterface methods on a WebView background thread, so the handler is called there
     * and not on the main thread.
     */
    @JavascriptInterface
    fun answerCollected(kariItems: Array<String>, kashiItems: Array<String>) {
        handler?.descriptionViewAnswerCollected(this, kariItems, kashiItems)
    }

    @Override
    override fun extraJavascriptFromQuestion(question: Question): String {
        // The question is ignored; the same measuring script is returned for every question.
        return "calcSelectBoxTopAndBottom();"
    }

    @Override
    override fun provideWebView(context: Context): HTMLQuestionWebView {
        val webView = HTMLQuestionWebView(context)
        // Registered before the template loads so that appHandler exists on that page when its
        // scripts call it.
        webView.addJavascriptInterface(this, "appHandler")
        webView.loadTemplateHTMLWithHeaderContents(this.collectAnswersJS(), "")
        return webView
    }

    @Override
    override fun textFromQuestion(question: Question, hasPadding: Boolean): String {
        // Applies the smaller font only when shouldFontSizeSmaller is true.
        val fontSizeStyle = if(this.shouldFontSizeSmaller(question)) "style=\"font-size:smaller\"" else ""
        val htmlTemplate = "<div class=\"qk_question_content qk_question_type_%s\" " + fontSizeStyle + " ><div>%s</div></div>"

        // A non-blank extraDescription is wrapped in its own div and placed before the
        // description; otherwise only the description fills the inner div.
        return String.format(Locale.JAPAN,
                htmlTemplate, question.quizCategory.questionType.romajiLowerValue,
                if (question.extraDescription.isNotBlank())
                    String.format(Locale.JAPAN,
                        "<div class=\"qk_question_extra_description\">%s</div><div>%s</div>",
                        question.extraDescription, question.description
                    )
                else question.description)
    }

    @JavascriptInterface
    fun selectBoxTopAndBottomUpdated(newTopDP: Int, newBottomDP: Int) {
        // A top of zero or less leaves the previous propagation area unchanged; the bottom is not
        // checked.
        if (newTopDP <= 0) {
            return
        }
        val utils = QuizDisplayUtils
        // The rectangle spans the full view width in pixels, and only its top and bottom come from
        // the page, converted from dp.
        tegakiView.setTouchEventPropagationArea(
            Rect(
                0, utils.dpToPxDensity(newTopDP),
                this.width, utils.dpToPxDensity(newBottomDP)
            ))
    }

    override var question: Question?
        get() {
            return super.question
        }
        set(value) {
            // The strokes are cleared after the new question is stored, so handwriting from the
            // previous question does not stay on screen.
            super.question = value
            tegakiView.clear()
        }

    fun collectAnswers() {
        // Nothing is returned here; the result arrives later through answerCollected and handler.
        // If there is no web view, nothing happens.
        getWebView()?.runJavascript("collectAnswers();")
    }

    // endregion

    // region INNER TYPES

    interface ShikakuBokiShiwakeQuestionDescriptionViewHandler {
        /**
         * Receives the collected entries; it is called only from answerCollected.
         */
        fun descriptionViewAnswerCollected(descriptionView: ShikakuBokiShiwakeQuestionDescriptionView, kariItems: Array<String>, kashiItems: Array<String>)
    }

    // endregion

    // region Private Methods
    private fun collectAnswersJS(): String {
        // collectAnswers reads rows 1 to 4 on each side. calcSelectBoxTopAndBottom sets top to the
        // floored table y plus the first header row's height, and bottom to the floored y plus the
        // floored height. For example, y 100.6, height 300.4 and header 40 give top 140 and bottom
        // 400.
        return "" +
                "<script>" +
                COLLECT_ANSWER_UTILS_JS +
                """
        function collectAnswers() {
            const rows = [1,2,3,4];
            appHandler.answerCollected(getShiwakeItems(rows, "kari"), getShiwakeItems(rows, "kashi"));
        }
        function calcSelectBoxTopAndBottom() {
            const shiwakeboki_shiwakeTable = document.getElementsByClassName("shiwakeboki_shiwake")[0];
            const shiwakeboki_shiwakeTableRect = shiwakeboki_shiwakeTable.getBoundingClientRect();
            const shiwakeboki_shiwakeTableHeaderHeight = shiwakeboki_shiwakeTable.children[0].children[0].clientHeight;
            const top =  Math.floor(shiwakeboki_shiwakeTableRect.y) + shiwakeboki_shiwakeTableHeaderHeight;
            const bottom = Math.floor(shiwakeboki_shiwakeTableRect.y) + Math.floor(shiwakeboki_shiwakeTableRect.height);
            appHandler.selectBoxTopAndBottomUpdated(top, bottom);
        }
         </script>"""
    }

    /**
     * The answer is split on '&' into kari and kashi sides, with ';' between rows. For example,
     * "a;b;c&d" has 2 semicolons on one side, so 3 rows, which returns true. Unless there are
     * exactly two parts, only the image check applies.
     */
    private fun shouldFontSizeSmaller(question: Question) : Boolean {
        val answerStringArray = question.answer.split('&')
        if (question.description.contains("<img")) {
            return true
        }
        if (answerStringArray.size == 2) {
            val rows = maxOf(answerStringArray[0].count { it == ';' }, answerStringArray[1].count { it == ';' })
            if (rows + 1 >= 3) {
                return true
            }
        }
        return false
    }
    // endregion

    companion object {
        // region STATIC

        val COLLECT_ANSWER_UTILS_JS =
            """function getCellItem(row, shiwake_type, value_type) {
            const select_tag_name = 'shikakuboki_shiwake_' + shiwake_type + '_item_' + row + '_' + value_type ;
            const select_tag = document.getElementById(select_tag_name);
            return select_tag  && select_tag.value ? select_tag.value : "";
        }
        function getShiwakeItem(row, shiwake_type) {
            const name = getCellItem(row, shiwake_type, "name");
            const value = getCellItem(row, shiwake_type, "amount");
            return name || value ? name  + ':' +  value  : "";
        }
        function getShiwakeItems(rows, shiwake_type) {
            return  rows.map( function(element, index, array) {  return getShiwakeItem(element, shiwake_type) }).filter(function(element, index, array) { return element;});
        }
    """

        // endregion
    }
}
