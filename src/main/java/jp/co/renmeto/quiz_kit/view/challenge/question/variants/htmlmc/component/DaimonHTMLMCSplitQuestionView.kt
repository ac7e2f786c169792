/*
 * Shows one question in a WebView and reports back to its handler through a JavaScript bridge
 * named appHandler. The constructor registers the view as that bridge and runs a script that
 * passes the page body's height. heightUpdated converts that height from dp to pixels, stores it
 * and notifies the handler only when the value changes, marking the first report as initial.
 * radioButtonSelected notifies the handler only on the first selection.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

class DaimonHTMLMCSplitQuestionView: DaimonHTMLMCQuestionWebView {
    interface DaimonHTMLMCSplitQuestionViewHandler {
        fun questionViewDidHeightUpdated(questionView: DaimonHTMLMCSplitQuestionView, isInitial: Boolean)
        fun questionViewDidSelectedAtFirst(questionView: DaimonHTMLMCSplitQuestionView)
    }

    val at: Int
    var question: Question
    var questonViewHeight: Int = 0
        private set
    var isQuestionViewHeightSet: Boolean = false
        private set

    val questionViewHandler: DaimonHTMLMCSplitQuestionViewHandler
    private var isSelectedInitial: Boolean = false

    constructor(context: Context, attrs: AttributeSet?,
                defStyle: Int,
                userAnswersMaker: DaimonQuestionUserAnswerMaker,
                question: Question, at: Int, questionViewHandler: DaimonHTMLMCSplitQuestionViewHandler)
        : super(context, attrs, defStyle, userAnswersMaker) {
        this.question = question
        this.at = at
        this.questionViewHandler = questionViewHandler
        this.questonViewHeight = 0
        this.isQuestionViewHeightSet = false
        this.hasDescription = false
        // Set here so that radioButtonSelected calls the handler only once.
        this.isSelectedInitial = true
        this.addJavascriptInterface(this, "appHandler")
        this.runJavascript("appHandler.heightUpdated(document.body.offsetHeight);")
    }

    constructor(context: Context, attrs: AttributeSet?,
                userAnswersMaker: DaimonQuestionUserAnswerMaker,
                question: Question, at: Int, questionViewHandler: DaimonHTMLMCSplitQuestionViewHandler):
            this(context, attrs, 0, userAnswersMaker, question, at, questionViewHandler)

    constructor(context: Context,
                userAnswersMaker: DaimonQuestionUserAnswerMaker,
                question: Question, at: Int, questionViewHandler: DaimonHTMLMCSplitQuestionViewHandler):
            this(context, null, 0, userAnswersMaker, question, at, questionViewHandler)

    @JavascriptInterface
    fun heightUpdated(newHeightDP: Int) {
        // Zero or negative heights are ignored and leave the stored height and flags as they were.
        if (newHeightDP > 0) {
            val height = QuizDisplayUtils.instance.dpToPxDensity(newHeightDP)
            // The first positive report always notifies, because the stored height starts at 0.
            // For example, 150 dp first gives isInitial true, and a later report of the same value
            // notifies nothing.
            val isInitial = !isQuestionViewHeightSet
            val changed = this.questonViewHeight != height
            this.questonViewHeight = height
            this.isQuestionViewHeightSet = true
            if (changed) {
                questionViewHandler.questionViewDidHeightUpdated(this, isInitial)
            }
        }
    }

    fun load() {
        loadQuestions(listOf(question))
    }

    @JavascriptInterface
    fun radioButtonSelected() {
        if (isSelectedInitial) {
            isSelectedInitial = false
            questionViewHandler.questionViewDidSelectedAtFirst(this)
        }
    }
}
