/*
 * Shows a question as HTML in a DescriptionWebView. Setting question builds the markup
 * (description, optional extra description and question index) and loads it. About 100 ms later,
 * adjustContentPaddingIfNeeded may reload it with trailing line breaks when the content overflows.
 * Feature flags can rewrite the first shikaku choice list into strike-through checkboxes or
 * five-way memo radio buttons. When a play-sound button or handwriting note is needed,
 * ensureLayout moves the web view into a RelativeLayout so those overlays stack above it, and
 * result display and setQuestionWithChallenge switch scroll bar fading off and on as a pair.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import jp.co.renmeto.quiz_kit.AppServices as QuizKitRegistry
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.feature.ShikakuQuestionChoiceMemo5TakuButtonsFeature
import jp.co.renmeto.quiz_kit.model.feature.ShikakuQuestionChoiceStrikeThroughOnOffFeature
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.common.TegakiNoteView

import pa.DescriptionWebView
import pa.PlainWebView

import z9.QuizSettings

//HTMLで出題内容をレンダリングするビュー
open class HTMLQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null , defStyleAttr:Int = 0) : QuestionDescriptionView(context, attrs, defStyleAttr) {
    companion object{
        /**
         * Wraps the app type's question index text in a qk_question_index div;
         * setQuestionWithChallenge stores the result, which setBodyHTML appends after the question
         * markup.
         */
        fun buildQuestionIndexHtml(context: Context, challenge: Challenge):String{
            //設問番号含むHTML
            return "<div class=\"qk_question_index\">" + QuizKitRegistry.appConfig().appType.getChallengeQuestionIndexString(context, challenge) + "</div>"
        }
    }

    /**
     * Created on the first showTegakiNote call; null until then, so hide and clear calls do
     * nothing before it.
     */
    private var tegakiNoteView: TegakiNoteView? = null
    /**
     * Null until ensureLayout runs; from then on the web view and any overlays live inside it.
     */
    var relativeLayoutBaseView: RelativeLayout? = null
    /**
     * Empty unless isRenderQuestionIndex was true at the last setQuestionWithChallenge.
     */
    private var questionIndexHtml = ""
    /**
     * Read once when the view is constructed, so later setting changes do not affect this
     * instance.
     */
    private var parentViewInteractionEnabled = QuizSettings.shared.current().questionResultEnableParentViewUserInteraction
    var webView:DescriptionWebView? = null
        private set

    init {
        canHasPlaySoundButton = true
        // createWebView is open and called from this initializer, so an override runs before any
        // initializers of the subclass itself.
        webView = createWebView(context)
        webView?.setBackgroundColor(ContextCompat.getColor(context, R.color.qk_html_mc_background))
        addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * Builds one radio group per choice: all five inputs share the name questionId_number, so only
     * one can be selected. For question id 12 and number 3 the ids are 12_3_sei, 12_3_sei_hatena,
     * 12_3_hatena, 12_3_go_hatena and 12_3_go, labeled 正, 正？, ？, 誤？ and 誤.
     */
    private fun buildRadioButtonsHtml(question: Question, number: Int): String {
        val radioButtonIdPrefix = "${question.id}_$number"

        return """<div class="shikaku_memo_radio_buttons">
        <input type="radio" name="$radioButtonIdPrefix" id="${radioButtonIdPrefix}_sei" value="" /><label for="${radioButtonIdPrefix}_sei">正</label>
        <input type="radio" name="$radioButtonIdPrefix" id="${radioButtonIdPrefix}_sei_hatena" value="" /><label for="${radioButtonIdPrefix}_sei_hatena">正？</label>
        <input type="radio" name="$radioButtonIdPrefix" id="${radioButtonIdPrefix}_hatena" value="" /><label for="${radioButtonIdPrefix}_hatena">？</label>
        <input type="radio" name="$radioButtonIdPrefix" id="${radioButtonIdPrefix}_go_hatena" value=""><label for="${radioButtonIdPrefix}_go_hatena">誤？</label>                               
        <input type="radio" name="$radioButtonIdPrefix" id="${radioButtonIdPrefix}_go" value="" /><label for="${radioButtonIdPrefix}_go">誤</label>
        </div>""".trimIndent()
    }

    /**
     * Its body runs once, because later calls return at the null check. The web view is detached
     * first because a view that still has a parent cannot be added to another one.
     */
    protected fun ensureLayout() {
        if (this.relativeLayoutBaseView != null) {
            return
        }
        webView?.detach()
        val relativeLayout = RelativeLayout(context)
        addView(relativeLayout, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))

        val layoutParams =
            RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // The web view is re-added as the first child, so views added later to the RelativeLayout
        // draw above it.
        relativeLayout.addView(webView, layoutParams)
        relativeLayoutBaseView = relativeLayout
    }

    /**
     * Left empty: nothing is drawn on the canvas here, and the web view supplies all content.
     */
    override fun drawContent(canvas: Canvas) {

    }

    /**
     * Scrolls one pixel down and straight back, leaving the position unchanged but producing
     * scroll events so the scroll bar is drawn; with fading disabled it then stays visible.
     */
    private fun nudgeScroll(webView:DescriptionWebView) {
        val y = webView.scrollY
        webView.scrollBy(0, 1)
        webView.scrollTo(0, y)
    }

    /**
     * 出題をセットする
     */
    override var question: Question?
        get() = super.question
        set(value) {
            super.question = value
            // A null question is passed to the superclass but loads nothing.
            if (value == null) return
            // とりあえず出題を設定する
            setBodyHTML(value)
            // 必要に応じてPADDINGを追加する
            postDelayed({
                // Runs 100 ms after the unpadded load so the content height can be measured; it
                // may reload the same question with padding.
                this.adjustContentPaddingIfNeeded()
            }, 100)
        }

    private fun setBodyHTML(question: Question, isPaddingAdded: Boolean = false) {
        // The index div is appended after the question container only when isRenderQuestionIndex
        // holds; otherwise questionIndexHtml is empty anyway.
        val html = buildQuestionHtml(question, isPaddingAdded) + if (isRenderQuestionIndex) questionIndexHtml else ""

        // The script from buildExtraScript is passed along with the markup; by default it is
        // empty.
        webView?.loadContent(html, buildExtraScript(question))
    }

    private fun buildDescriptionHtml(question: Question, isPaddingAdded: Boolean): String {
        val descriptionHtml = when {
            // The strike-through feature is checked first, so it wins when both shikaku features
            // are enabled.
            ShikakuQuestionChoiceStrikeThroughOnOffFeature.enabled(context) -> buildStrikeThroughChoicesHtml(question)
            ShikakuQuestionChoiceMemo5TakuButtonsFeature.enabled(context) -> buildMemo5ChoicesHtml(question)
            else -> question.description
        }.let {
            // Padding inserts four <br> before the last </div>, so <div>A</div> becomes
            // <div>A<br><br><br><br></div>. A description that does not end in </div> stays
            // unpadded even when isPaddingAdded is true.
            if (isPaddingAdded && it.endsWith("</div>", ignoreCase = true))
                replaceLastOccurrence(it, "</div>", "<br><br><br><br></div>")
            else it
        }

        // A non-blank extra description gets its own div placed before the description, which is
        // wrapped in a further div.
        val extraDescriptionHtml = if (question.extraDescription.isNotBlank()) {
            "<div class=\"qk_question_extra_description\">${question.extraDescription}</div><div>$descriptionHtml</div>"
        } else descriptionHtml

        return extraDescriptionHtml
    }

    /**
     * Lets subclasses add script to each load.
     */
    open fun buildExtraScript(question: Question): String {
        return ""
    }

    /**
     * The container class carries the question type's romajiLowerValue as a qk_question_type_
     * suffix, so styles can differ per type.
     */
    open fun buildQuestionHtml(question: Question, isPaddingAdded: Boolean): String {
        val descriptionHtml = buildDescriptionHtml(question, isPaddingAdded)
        val type = question.quizCategory.questionType.romajiLowerValue

        return """<div class="qk_question_content qk_question_type_$type"><div>$descriptionHtml</div></div>"""
    }

    /**
     * Default web view; subclasses may return another DescriptionWebView.
     */
    open fun createWebView(context: Context): DescriptionWebView {
        return PlainWebView(context)
    }


    /**
     * Replaces only the last match, or returns source unchanged if there is none. Example: in
     * a</div>b</div>, replacing </div> with X gives a</div>bX, since lastIndexOf finds index 8.
     */
    private fun replaceLastOccurrence(source: String, old: String, new: String): String {
        val pos = source.lastIndexOf(old)
        return if (pos == -1) source else {
            val positionedText = source.substring(0, pos)
            val remainingPart = source.substring(pos + old.length)
            positionedText + new + remainingPart
        }
    }

    /**
     * Both finishing the challenge and leaving a question reset the web view.
     */
    override fun onChallengeFinish(challenge: Challenge) {
        webView?.reset()
    }

    override fun onChallengeStart(challenge: Challenge) {
        //再生ボタンがまだ無い場合は追加する
        if (canHasPlaySoundButton && challenge.hasSoundPath && playSoundButton == null) {
            // The null check keeps repeated starts from adding a second button.
            addPlaySoundButton()
        }
    }

    override fun onOutQuestion() {
        webView?.reset()
    }
    /**
     * Acts only when the setting captured at construction allows it and the vertical scroll bar is
     * enabled. Fading is turned off so the bar stays visible, and the nudge is posted so it runs
     * after pending UI work; setQuestionWithChallenge turns fading back on.
     */
    override fun onShowQuestionResult() {
        super.onShowQuestionResult()
        if (parentViewInteractionEnabled) {
            (webView)?.let {
                if (it.isVerticalScrollBarEnabled) {
                    it.isScrollbarFadingEnabled = false
                    it.post {
                        nudgeScroll(it)
                    }
                }
            }
        }
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        // Computed before delegating to the superclass; setBodyHTML appends whatever value is held
        // when it loads.
        questionIndexHtml = if(isRenderQuestionIndex) buildQuestionIndexHtml(context, challenge) else ""
        // Clears strokes left from the previous question.
        tegakiNoteView?.clearAll()
        (webView)?.let {
            if (it.isVerticalScrollBarEnabled){
                it.isScrollbarFadingEnabled = true
            }
        }
        super.setQuestionWithChallenge(challenge)
    }

    /**
     * 再生ボタン付加
     */
    private fun addPlaySoundButton() {
        // ensureLayout must run first so relativeLayoutBaseView exists to receive the button.
        ensureLayout()
        val context = context
        val buttonSize =
            resources.getDimensionPixelSize(R.dimen.qk_button_size)
        val margin = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        val button = PlaySoundImageButton(context)
        val layoutParams =
            RelativeLayout.LayoutParams(buttonSize, buttonSize)
        // A square button of qk_button_size, pinned to the bottom-right corner with qk_padding_m
        // margins and drawn above the web view.
        layoutParams.bottomMargin = margin
        layoutParams.rightMargin = margin
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        playSoundButton = button
        relativeLayoutBaseView?.addView(button, layoutParams)
    }

    /**
     * Returns at once without a web view or question, and the check itself runs inside post, after
     * pending UI work. DESCRIPTION_LL and DESCRIPTION_L are always padded; other types are padded
     * only when content height times scale exceeds the view height, e.g. 500 × 2.0 = 1000 > 900.
     * Otherwise it rechecks every 1000 ms, reading the question again each time. retryCount 0
     * through 4 schedule a retry, so at most six checks run, and a padded reload schedules no
     * further checks.
     */
    private fun adjustContentPaddingIfNeeded(retryCount: Int = 0) {
        val webView = webView ?: return
        val question = question ?: return

        val type = question.quizCategory.questionType

        webView.post {
            if (type === QuestionType.DESCRIPTION_LL || type === QuestionType.DESCRIPTION_L) {
                // LL, L 問題は常にPADDINGを追加する
                setBodyHTML(question, isPaddingAdded = true)
            } else {
                // webViewのコンテンツ高さがビューの高さを超えるか確認する
                if ((webView.contentHeight * webView.scale).toInt() > webView.height) {
                    // コンテンツがビューより大きい場合はPADDINGを追加する
                    setBodyHTML(question, isPaddingAdded = true)
                } else if (retryCount < 5) {
                    // 1秒毎に最大5回再チェック
                    this.postDelayed({ this@HTMLQuestionDescriptionView.adjustContentPaddingIfNeeded(retryCount + 1) }, 1000)
                }
            }
        }
    }

    // shikaku問題の選択肢の<li>(choice)</li>部分を<li>(choice)<!-- radio buttons --></li>部分に加工します
    private fun buildMemo5ChoicesHtml(question: Question): String {
        // Only the inside of the choice list is rewritten; text before and after it is kept.
        return transformChoiceList(question.description) {transformedChoiceHtml ->
            addRadioButtonsToChoices(question, transformedChoiceHtml)
        }
    }

    private fun addRadioButtonsToChoices(
        question: Question,
        shikakuChoiceInnerHtml: String,
    ): String {
        var i = 0;
        // The regex matches only a bare <li> tag with non-greedy content, and since . does not
        // match line breaks, an item spanning lines is left as is. i numbers the matches from 1,
        // so the third item gets 3.
        return shikakuChoiceInnerHtml.replace("<li>(.*?)</li>".toRegex()) { it ->
            i += 1

            if (it.groupValues.size == 2) {
                val choiceInnerText = it.groupValues[1]
                val radioButtons = buildRadioButtonsHtml(question, i)
                "<li>$choiceInnerText$radioButtons</li>"
            } else {
                it.value
            }
        }
    }

    private fun buildStrikeThroughChoicesHtml(
        question: Question,
    ): String {
        return transformChoiceList(question.description) {
            addStrikeThroughCheckboxes(question, it)
        }
    }

    private fun addStrikeThroughCheckboxes(
        question: Question,
        shikakuChoiceInnerHtml: String,
    ): String {
        // 選択肢に画像が含まれる場合はチェックを表示しない
        if (shikakuChoiceInnerHtml.contains("<img", ignoreCase = true)) return shikakuChoiceInnerHtml

        var i = 0
        return shikakuChoiceInnerHtml.replace("<li>(.*?)</li>".toRegex()) { it ->
            i += 1
            if (it.groupValues.size == 2) {
                // Ids follow questionId_i, e.g. 12_2 for the second item; the label's for
                // attribute ties a tap on the choice text to its checkbox.
                val shikakuChoiceId = "${question.id}_$i"
                val shikakuChoiceText = it.groupValues[1]
                // 取り消し線メモ機能オンの時、各選択肢に表示するチェックボックス
                "<li><input class=\"shikaku_choice_toggle_strike_through_input\" id=\"$shikakuChoiceId\" type=\"checkbox\" /><label for=\"$shikakuChoiceId\">$shikakuChoiceText</label></li>"
            } else {
                it.value
            }
        }
    }

    private fun transformChoiceList(
        html: String,
        transformer: (transformedChoiceHtml: String) -> String,
    ): String {
        // A prefix match on the class attribute, so further classes after shikaku_choices still
        // match; only the first such list is processed.
        var listOpeningTagStart = html.indexOf("<ol class=\"shikaku_choices")
        // If the list start, the end of its opening tag or a later </ol is missing, the HTML is
        // returned unchanged.
        if (listOpeningTagStart == -1) return html
        var listOpeningTagEnd = html.indexOf(">", listOpeningTagStart)
        if (listOpeningTagEnd == -1) return html

        var listClosingTagStart = html.indexOf("</ol", startIndex = listOpeningTagEnd)
        if (listClosingTagStart == -1) return html

        // 問題HTMLを選択肢<ol>とその前後の部分に三分割する
        listOpeningTagEnd += 1
        // After the increment, the opening tag's > belongs to the prefix. Example: <p>Q</p><ol
        // class="shikaku_choices"><li>A</li></ol> splits into the text through that >, then
        // <li>A</li>, then </ol>.
        val priorText = html.substring(0, listOpeningTagEnd)
        val choiceList = html.substring(listOpeningTagEnd, listClosingTagStart)
        val afterText = html.substring(listClosingTagStart)

        // 選択肢部分にのみ変換を適用して連結する
        val transformedChoiceList = transformer(choiceList)
        return "${priorText}${transformedChoiceList}${afterText}"
    }

    //メーモ隠す
    fun hideTegakiNote() {
        // INVISIBLE keeps the note and its strokes in place; nothing happens if it was never
        // shown.
        tegakiNoteView?.visibility = View.INVISIBLE
    }

    //メーモ表示
    fun showTegakiNote() {
        if (tegakiNoteView == null) {
            // The first call builds the note: ensureLayout provides the RelativeLayout, and the
            // note is added full size on top of the web view and any button added before it. Later
            // calls only change visibility.
            ensureLayout()
            val context = context

            val layoutInflater = LayoutInflater.from(context)
            val tegakiNoteView = TegakiNoteView.createFrom(layoutInflater)
            tegakiNoteView.hideCloseButton()
            this.tegakiNoteView = tegakiNoteView
            val layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )
            relativeLayoutBaseView?.addView(this.tegakiNoteView, layoutParams)
        }
        tegakiNoteView?.visibility = View.VISIBLE
    }

    fun getTegakiNoteViewStatus(): Int {
        // Reports INVISIBLE when no note exists, the same as for a hidden one.
        return tegakiNoteView?.visibility ?: View.INVISIBLE
    }
}
