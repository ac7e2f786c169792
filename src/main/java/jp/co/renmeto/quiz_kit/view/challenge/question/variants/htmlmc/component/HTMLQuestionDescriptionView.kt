/*
 * Shows a question's HTML description in a web view that fills this layout. The body is rebuilt
 * from the description, an optional extra description and an optional question-index footer each
 * time a question is set. After the first render the code checks the page height and rewrites the
 * body with bottom line breaks once the content overflows; description-type questions get the
 * breaks straight away. Two feature checks can rewrite the shikaku choice list, wrapping each item
 * in a strike-through checkbox or adding five memo radio buttons. The sound button and the
 * handwriting note overlay both need the web view moved into a RelativeLayout, which is created
 * the first time either needs it.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import ja.DeepLinkConfig
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.feature.ShikakuQuestionChoiceMemo5TakuButtonsFeature
import jp.co.renmeto.quiz_kit.model.feature.ShikakuQuestionChoiceStrikeThroughOnOffFeature
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.view.challenge.component.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.component.TegakiNoteView
import compat.ColorResolver

open class HTMLQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : QuestionDescriptionView(context, attrs, defStyle) {

    companion object {
        /**
         * Puts the app type's index text for the challenge in a div with class qk_question_index,
         * so page styles can target it.
         */
        fun questionIndexString(context: Context, challenge: Challenge): String {
            return "<div class=\"qk_question_index\">" + AppServices.getCurrent().appType.getChallengeQuestionIndexString(context, challenge) + "</div>"
        }
    }

    // base layout view
    var relativeLayoutBaseView: RelativeLayout? = null
    private var tegaKiNoteView: TegakiNoteView? = null

    /**
     * Cached here so setBodyHTML can append the index footer on every rewrite without needing the
     * challenge.
     */
    private var currentQuestionIndexString = ""
    /**
     * Read once at construction; when true, onShowQuestionResult keeps the scroll bar visible
     * after the result is shown.
     */
    private val isQuestionResultEnableParentViewUserInteraction = DeepLinkConfig.current().questionResultEnableParentViewUserInteraction

    // Contents View
    private var webView: HTMLQuestionWebView? = null

    override fun drawContent(canvas: Canvas) {}
    override fun setQuestionWithChallenge(challenge: Challenge) {
        // Empty when the index is not rendered; setBodyHTML also checks isRenderQuestionIndex
        // before appending it.
        currentQuestionIndexString = if (isRenderQuestionIndex) questionIndexString(context, challenge) else ""
        tegaKiNoteView?.clearAll()
        // Turns scroll-bar fading back on, since onShowQuestionResult may have turned it off for
        // the previous question.
        webView?.takeIf { it.isVerticalScrollBarEnabled }?.isScrollbarFadingEnabled = true
        super.setQuestionWithChallenge(challenge)
    }

    /**
     * Subclasses may supply another web view; it is called from the base init, so an override runs
     * before the subclass's own properties are initialised.
     */
    open fun provideWebView(context: Context): HTMLQuestionWebView = HTMLQuestionReusableWebView(context)

    init {
        canHasPlaySoundButton = true
        webView = provideWebView(context).also {
            it.setBackgroundColor(ColorResolver.getColor(context, R.color.qk_html_mc_background))
            // The web view starts as a direct full-size child; changeBaseViewToRelativeLayout may
            // later move it.
            this.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }

    override var question: Question?
        get() = super.question
        set(value) {
            super.question = value
            // A null question leaves the current page in place; onOutQuestion and
            // onChallengeFinish are what clear it.
            if (value == null) return
            setBodyHTML(value)
            // The first render has no padding; the 100 ms delay gives the page time to lay out
            // before its height is measured.
            postDelayed({ adjustContentPaddingIfNeeded() }, 100)
        }

    private fun adjustContentPaddingIfNeeded(retryCount : Int = 0) {
        val wv = webView ?: return;
        val q = question ?: return
        val questionType = q.quizCategory.questionType

        wv.post {

            // Description-type questions always get the padded body, with no height check.
            val isDescription = questionType == QuestionType.DESCRIPTION_LL || questionType == QuestionType.DESCRIPTION_L
            if (isDescription) {
                setBodyHTML(q, true)
                return@post
            }

            // Valid content height
            val contentHeight = (wv.contentHeight * wv.scale).toInt()
            if (contentHeight > wv.height) {
                setBodyHTML(q, true)
            } else if (retryCount < 5) {
                this@HTMLQuestionDescriptionView.postDelayed({
                    adjustContentPaddingIfNeeded(retryCount + 1)
                }, 1000)
            }
        }
    }

    fun getWebView(): HTMLQuestionWebView? {
        return webView
    }

    override fun onChallengeStart(challenge: Challenge) {
        // The playSoundButton null check means the button is added at most once per view, on the
        // first challenge that has a sound path.
        if (canHasPlaySoundButton && challenge.hasSoundPath && playSoundButton == null) addSoundButton()
    }
    open fun extraJavascriptFromQuestion(question: Question): String {
        return ""
    }
    override fun onChallengeFinish(challenge: Challenge) {
        webView?.clear()
    }

    override fun onOutQuestion() {
        webView?.clear()
    }

    override fun onShowQuestionResult() {
        super.onShowQuestionResult()
        if (isQuestionResultEnableParentViewUserInteraction) {
            // Only when a vertical scroll bar is enabled; with fading off, the bar stays visible
            // while the result is shown.
            webView?.takeIf { it.isVerticalScrollBarEnabled }?.let { wv ->
                wv.isScrollbarFadingEnabled = false
                // Scroll by one pixel and back to refresh the scroll position
                wv.post {
                    val y = wv.scrollY
                    wv.scrollBy(0,1)
                    wv.scrollTo(0, y)
                }
            }
        }
    }

    /**
     * Reports INVISIBLE when no note view has been created yet.
     */
    val tegakiNoteViewStatus: Int
        get() = tegaKiNoteView?.visibility ?: INVISIBLE

    fun showTegakiNoteView() {
        // The note view is created on first show and only toggled after that.
        if (tegaKiNoteView == null) {
            changeBaseViewToRelativeLayout()
            tegaKiNoteView = TegakiNoteView
                .createFrom(LayoutInflater.from(context))
                .also { v ->
                    v.hideCloseButton()
                    // Added after the web view, so it draws on top of it.
                    relativeLayoutBaseView?.addView(v, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                }
        }
        tegaKiNoteView?.also { it.visibility = VISIBLE }
    }

    fun hideTegakiNoteView() {
        tegaKiNoteView?.visibility = INVISIBLE
    }

    private fun makeDescriptionWithInsertingShikakuQuesionChoiceMemo5TakuButtonsHtmlFrom(question: Question): String {
        val oldHtml = question.description
        return convertShikakuChoiceInnerHtmlFrom(oldHtml) { choicesInnerHtml ->
            var index = 0
            // Without DOTALL, '.' does not match line breaks, so an item that spans lines is not
            // matched and stays unchanged.
            Regex("<li>(.*?)</li>").replace(choicesInnerHtml) { m ->
                index += 1
                val groupSize = m.groupValues.size
                if (groupSize != 2) {
                    m.value
                } else {
                    val flagButtons = makeShikauChoices5TakuRadioButtonsFrom(question, index)
                    "<li>${m.groupValues[1]}$flagButtons</li>"
                }
            }
        }
    }

    private fun makeShikauChoices5TakuRadioButtonsFrom(question: Question, index: Int): String {
        // E.g. question id 42 and third choice give "42_3"; all five radios share it as their
        // name, so only one can be selected per choice.
        val uniquePrefix = "${question.id}_$index"
        return """<div class="shikaku_memo_radio_buttons">
        <input type="radio" name="$uniquePrefix" id="${uniquePrefix}_sei" value="" /><label for="${uniquePrefix}_sei">正</label>
        <input type="radio" name="$uniquePrefix" id="${uniquePrefix}_sei_hatena" value="" /><label for="${uniquePrefix}_sei_hatena">正？</label>
        <input type="radio" name="$uniquePrefix" id="${uniquePrefix}_hatena" value="" /><label for="${uniquePrefix}_hatena">？</label>
        <input type="radio" name="$uniquePrefix" id="${uniquePrefix}_go_hatena" value=""><label for="${uniquePrefix}_go_hatena">誤？</label>                               
        <input type="radio" name="$uniquePrefix" id="${uniquePrefix}_go" value="" /><label for="${uniquePrefix}_go">誤</label>
        </div>
        """.trimIndent()
    }

    /**
     * Finds the first ol whose class starts with shikaku_choices and passes only its inner HTML to
     * transformer; e.g. <ol class="shikaku_choices x"><li>A</li></ol> passes <li>A</li>. If any
     * marker is missing, the input is returned unchanged.
     */
    private fun convertShikakuChoiceInnerHtmlFrom(oldHtml: String, transformer: ((choicesInnerHtml: String) -> String)): String {
        val startSelector = "<ol class=\"shikaku_choices"
        val start = oldHtml.indexOf(startSelector)
        if (start == -1) return oldHtml

        val contentStart = oldHtml.indexOf(">", start)
        if (contentStart == -1) return oldHtml

        val contentEnd = oldHtml.indexOf("</ol", contentStart)
        if (contentEnd == -1) return oldHtml

        // preContent keeps the opening tag's closing '>', and lastBlankContent starts at "</ol",
        // so the list tags are kept as they were.
        val preContent = oldHtml.substring(0, contentStart + 1)
        val content = oldHtml.substring(contentStart + 1, contentEnd)
        val lastBlankContent = oldHtml.substring(contentEnd)

        return preContent + transformer(content) + lastBlankContent
    }

    private fun makeDescriptionWithInsertingShikakuQuestionChoiceToggleStrikeThroughHtmlFrom(question: Question): String {
        val oldHtml = question.description
        return convertShikakuChoiceInnerHtmlFrom(oldHtml) { choicesInnerHtml ->
            // imgショートカットを使っている場合は現在対応しないので何もしないで戻す
            if (choicesInnerHtml.contains("<img", true)) {
                choicesInnerHtml
            } else {
                var index = 0
                Regex("<li>(.*?)</li>").replace(choicesInnerHtml) { m ->
                    index += 1
                    val groupSize = m.groupValues.size
                    if (groupSize != 2) {
                        m.value
                    } else {
                        // Uses the same id scheme as the radio buttons; the label's for attribute
                        // makes a tap on the choice text toggle its checkbox.
                        val uniquePrefix = "${question.id}_$index"
                        "<li>" +
                                "<input class=\"shikaku_choice_toggle_strike_through_input\" id=\"$uniquePrefix\" type=\"checkbox\" />" +
                                "<label for=\"$uniquePrefix\">${m.groupValues[1]}</label>" +
                                "</li>"
                    }
                }
            }
        }
    }


    private fun setBodyHTML(question: Question, hasPadding: Boolean = false) {
        // The index footer goes after the content wrapper div.
        val html = textFromQuestion(question, hasPadding) + (if (isRenderQuestionIndex) currentQuestionIndexString else "")
        webView?.setBodyHTML(html, extraJavascriptFromQuestion(question))
    }

    private fun textContentFromQuestion(question: Question, hasPadding: Boolean = false): String {
        // Strike-through is checked first, so if both features are enabled only the checkboxes are
        // inserted.
        val contentHtml = if (ShikakuQuestionChoiceStrikeThroughOnOffFeature.enabled(context)) {
            makeDescriptionWithInsertingShikakuQuestionChoiceToggleStrikeThroughHtmlFrom(question)
        } else if (ShikakuQuestionChoiceMemo5TakuButtonsFeature.enabled(context)) {
            makeDescriptionWithInsertingShikakuQuesionChoiceMemo5TakuButtonsHtmlFrom(question)
        } else {
            question.description
        }.let { oldHTMl ->
            if (hasPadding && oldHTMl.endsWith("</div>", true)) {
                // Add bottom padding before the last closing div
                oldHTMl.replaceLast("</div>", "<br><br><br><br></div>")
            } else {
                // Without a trailing </div>, the padding is skipped even when it is requested.
                oldHTMl
            }
        }
        // A null or blank extra description is left out; otherwise it comes before the content in
        // its own div.
        return if (question.extraDescription.isNullOrBlank()) {
            contentHtml
        } else {
            "<div class=\"qk_question_extra_description\">${question.extraDescription}</div><div>$contentHtml</div>"
        }
    }

    open fun textFromQuestion(question: Question, hasPadding: Boolean = false) : String{
        // The class suffix from romajiLowerValue lets stylesheets target each question type.
        return "<div class=\"qk_question_content qk_question_type_${question.quizCategory.questionType.romajiLowerValue}\"><div>${textContentFromQuestion(question, hasPadding)}</div></div>"
    }

    /**
     * E.g. replacing "</div>" in "<div><div>a</div></div>" changes only the outer closing tag; if
     * there is no match, the string is returned as it is.
     */
    private fun String.replaceLast(old: String, new: String): String {
        val index = lastIndexOf(old);
        if (index == -1) return this
        val pre = this.substring(0, index)
        val post = this.substring(index + old.length)
        return pre + new + post
    }

    protected fun changeBaseViewToRelativeLayout() {
        // Runs only once; both addSoundButton and showTegakiNoteView call it.
        if (relativeLayoutBaseView != null) return
        // The web view must leave its current parent before it can be added to the new
        // RelativeLayout.
        webView?.removeFromSuperViewTemporarily()
        relativeLayoutBaseView = RelativeLayout(context).also {  rl ->
            this.addView(rl, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            // The web view is added first, so the sound button and note view added later draw
            // above it.
            rl.addView(webView,RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        }
    }

    private fun addSoundButton() {
        changeBaseViewToRelativeLayout()
        // The button is a square of qk_button_size, inset by qk_padding_m from the bottom-right
        // corner.
        val buttonSize = resources.getDimensionPixelSize(R.dimen.qk_button_size)
        val padding = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        this.playSoundButton = PlaySoundImageButton(context).also { buttonView ->
            relativeLayoutBaseView?.addView(buttonView, RelativeLayout.LayoutParams(buttonSize, buttonSize).also { lp ->
                lp.bottomMargin = padding
                lp.rightMargin = padding

                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
        }
    }
}
