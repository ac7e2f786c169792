/*
 * Appends a hidden div holding the answer after the base question HTML. Turning the card runs a
 * script that shows or hides that div, so the page is not reloaded.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * An HTML card: the question, with its answer under it once the card is turned.
 */
class HTMLCardDrillQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : HTMLQuestionDescriptionView(context, attrs, defStyle) {

    /**
     * The answer is inserted as raw HTML, so markup in it renders. The element id must match the
     * one used in onSetIsShowAnswer.
     */
    override fun textFromQuestion(question: Question, hasPadding: Boolean): String =
        super.textFromQuestion(question, hasPadding) +
            "<div id=\"qk_card_answer\" class=\"qk_card_answer\" style=\"display:none\">${question.answer}</div>"

    override fun onSetIsShowAnswer(isShowAnswer: Boolean) {
        super.onSetIsShowAnswer(isShowAnswer)
        // When there is no web view, no script runs. Otherwise the web view holds the script until
        // its page has loaded.
        getWebView()?.runJavascript(
            "document.getElementById('qk_card_answer').style.display='${if (isShowAnswer) "block" else "none"}';"
        )
    }
}
