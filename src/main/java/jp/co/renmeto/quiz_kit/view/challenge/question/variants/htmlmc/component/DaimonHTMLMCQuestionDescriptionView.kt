/*
 * Places a single web view that fills this description view and passes challenge events on to it.
 * Starting a challenge loads the challenge's questions into it, and leaving a question clears it.
 * Answer collection is handed straight to the web view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView

open class DaimonHTMLMCQuestionDescriptionView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : QuestionDescriptionView(context, attrs, defStyle) {

    // Property initializers run before the init block below, so this view already exists when
    // addDescriptionView adds it as a child.
    protected val descriptionView: DaimonHTMLMCQuestionWebView = DaimonHTMLMCQuestionWebView(context)


    init {
        addDescriptionView()
    }

    // This is open for subclasses, but it runs from init, so an override must not rely on the
    // subclass's own properties, which are not yet initialized at that point.
    protected open fun addDescriptionView() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        addView(descriptionView, params)
    }

    override fun drawContent(canvas: Canvas) {
        // Nothing to draw here; the web view renders the content.
    }

    /* base */

    override fun onChallengeStart(challenge: Challenge) {
        // Every question returned by collectAllQuestions is rendered into one page, not one page
        // per question.
        descriptionView.loadQuestions(challenge.collectAllQuestions())
    }

    override fun onOutQuestion() {
        descriptionView.clear()
    }

    /* other */

    open suspend fun collectUserAnswers(): Result<List<UserAnswer>> {
        // Suspends until the page script returns its inputs; a parse failure comes back as a
        // failed Result, not as a thrown exception.
        return descriptionView.collectUserAnswers()
    }

}
