/*
 * Builds an HTML results page with one entry per user answer in the current challenge, loads it
 * into a WebView and exposes JavaScript bridge methods that the page calls back into.
 * createWebView sets up the view, registers this object under "appHandler" and puts together the
 * page from CSS, small script functions and the markup from buildHtml. The script functions pass
 * element values (question ids) to inquiry, playSound, changeIsBookmarked and clickCell. Those
 * methods look the ids up in the challenge's user answers through findQuestion. Work that touches
 * UI or sound is posted to the main looper, because bridge methods run on a WebView background
 * thread.
 */
package app.challenge.result2

import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import router.ActivityRouter
import animation.ButtonAnimationUtils
import ja.DeepLinkConfig
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.feature.ExternalDomainOpenFeature
import jp.co.renmeto.quiz_kit.model.feature.QuestionInquiryFeature
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCase
import jp.co.renmeto.quiz_kit.model.usecase.StringsUseCaseImpl
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import widget.ChallengeResultWebView

class ChallengeResultWebContent(private val activity: ChallengeActivity) :
    ResultWebViewProvider {
    /**
     * Receives cell taps forwarded by clickCell; while null, taps are dropped.
     */
    private var listener: ClickListener? = null

    private val strings: StringsUseCase = StringsUseCaseImpl.shared

    /**
     * Called by the page's inquiry() script with the button value, which is the question id;
     * unknown ids return without doing anything, and the screen change is posted to the main
     * looper.
     */
    @JavascriptInterface
    fun inquiry(questionID: String) {
        val question = findQuestion(questionID) ?: return
        Handler(Looper.getMainLooper()).post {
            ActivityRouter.instance.showQuestionInquiry(
                activity,
                question
            )
        }
    }

    /**
     * Bookmark checkboxes need both the feature flag and the category's own bookmark setting.
     */
    private fun isBookmarkEnabled(): Boolean {
        return BookmarksFeature.enabled(activity) &&
                activity.challengeResolver.challenge.quizCategory.isBookmarksEnabled
    }

    private fun isInquiryEnabled(): Boolean {
        return QuestionInquiryFeature.enabled(activity)
    }

    private fun resultGenerator(): QuestionResultContentGenerator {
        return activity.builder.questionResultContentGenerator
    }

    private fun isWordQuiz(): Boolean {
        return activity.challengeResolver.challenge.quizCategory.questionType == QuestionType.WORD
    }

    /**
     * Converts newlines to line breaks only when the generator asks for it; otherwise the text
     * goes into the markup unchanged.
     */
    private fun formatText(src: String): String {
        return if (resultGenerator().isNeedNL2BR) ButtonAnimationUtils.nl2br(src) else src
    }

    /**
     * Emits one hStack row per user answer and puts a separator between rows, so three answers
     * give two separators. Each row has an info strip (result icon, optional word description and
     * hint, speaker, bookmark checkbox, inquiry button) followed by a question column.
     */
    private fun buildHtml(): String {
        val sb = StringBuilder()
        val challenge = activity.challengeResolver.challengeService.challenge
        val userAnswers = challenge.userAnswers
        val answersCount = userAnswers.size
        // When isDaimon is set, hints move to the end of the question column, and speakers and
        // explanations are collected into a trailing section after all rows.
        val isDaimon = challenge.quizCategory.isDaimon

        for (index in userAnswers.indices) {
            val itemData = userAnswers[index]
            val question = itemData.question

            // cell begin
            sb.append("<div class='hStack'>")

            // prefix
            sb.append("<div class='userAnswer'>")
            sb.append("<div class='info'>")
            val iconUrl=iconUrlFor(itemData.answerKind)
            sb.append("<img class='answerImage infoItem infoImage' src='$iconUrl' />")
            var description =
                resultGenerator().generateDescriptionAnswerFrom(activity, itemData)
            if (resultGenerator().hasUserDescriptionLabelFrom(activity, itemData)) {
                description = strings.mondaiWith(" $description")
            }
            // For WORD quizzes the description goes into the info strip in larger type; the check
            // further down keeps it out of the question column.
            if (isWordQuiz() && description.isNotBlank()) {
                sb.append("<div class='descriptionWord infoItem'>${formatText(description)}</div>")
                if (!isDaimon) {
                    appendHint(sb, itemData)
                }
            }
            if (!isDaimon && question.hasQuestionResultSound) {
                appendSpeaker(sb, question)
            }
            if (isBookmarkEnabled()) {
                val isBookmarked = question.isBookmarked
                // The checkbox value carries the question id, and its onclick passes that id and
                // the new checked state to changeIsBookmarked; the checked attribute mirrors the
                // current bookmark state.
                sb.append("<div class='isBookmarked infoItem'><input class='isBookmarked' type='checkbox' id='isBookmarked_${question.id}' value='${question.id}' ${if (isBookmarked) "checked" else ""} " +
                        " onclick='changeIsBookmarked(this);'><label class='infoImage' for='isBookmarked_${question.id}'></label></div>"
                )
            }
            if (isInquiryEnabled()) {
                appendInquiry(sb, question)
            }
            sb.append("</div>")
            // prefix end

            sb.append("<div class='question' id='clickCell_${question.id}' data-value='${question.id}' onclick='clickCell(this);'>")
            // Exactly one of this block and the matching one further down runs, so the question
            // image appears either before or after the description depending on the generator
            // flag.
            if (resultGenerator().isDescriptionImageBeforeText) {
                if (question.imagePath.isNotBlank()) {
                    sb.append("<img class='image' src='file:///android_res/drawable/${question.imagePath}.png' />")
                }
            }
            if (description.isNotBlank() && !isWordQuiz()) {
                sb.append("<div class='description'>${formatText(description)}</div>")

                if (!isDaimon) {
                    appendHint(sb, itemData)
                }
            }
            if (!resultGenerator().isDescriptionImageBeforeText) {
                if (question.imagePath.isNotBlank()) {
                    sb.append("<img class='image' src='file:///android_res/drawable/${question.imagePath}.png' />")
                }
            }
            var userInput =
                resultGenerator().generateUserInputFrom(activity, itemData)
            var answer =
                resultGenerator().generateAnswerFrom(activity, itemData)
            // Blank strings are skipped so no empty div is written; userInput and answer are
            // inserted without formatText conversion.
            if (userInput.isNotBlank()) {
                if (resultGenerator().hasUserInputLabelFrom(activity, itemData)) {
                    userInput = strings.kaitouWith(" $userInput")
                }
                sb.append("<div class='userInput'>$userInput</div>")
            }
            if (answer.isNotBlank()) {
                if (resultGenerator().hasAnswerLabelFrom(activity, itemData)) {
                    answer = strings.seikaiWith(" $answer")
                }
                sb.append("<div class='answer'>$answer</div>")
            }
            // In the normal layout the explanation and answer image follow inline; in the isDaimon
            // layout only the hint is added here.
            if (!isDaimon) {
                with(answerExplanationHtml(itemData)) {
                    if (isNotBlank()) {
                        sb.append(this)
                    }
                }
                if (question.answerImagePath.isNotBlank()) {
                    sb.append("<img class='image' src='file:///android_res/drawable/${question.answerImagePath}.png' />")
                }
            } else {
                appendHint(sb, itemData)
            }
            // Closes both the question column and the userAnswer wrapper opened at the start of
            // the row.
            sb.append("</div></div>") // .question

            // The arrow carries the same data-value as the question column, so tapping either one
            // reaches clickCell with the same id.
            if (DeepLinkConfig.shared().deepLink) {
                sb.append("<div class='arrow' id='clickCell_${question.id}' data-value='${question.id}' onclick='clickCell(this);'></div>")
            }

            // .hStack
            sb.append("</div>")

            // Prevents a trailing separator after the last row.
            if (index != answersCount - 1) {
                sb.append("<hr class='qhr' />")
            }
        }
        // Adds a block only for answers that have a result sound or a non-blank explanation. A
        // single separator goes before the first such block, and nothing is added if no answer
        // qualifies.
        if (isDaimon) {
            var isLineAdded = false
            for (i in userAnswers.indices) {
                val itemData = userAnswers[i]
                val html = answerExplanationHtml(itemData)
                if (!itemData.question.hasQuestionResultSound && html.isBlank()) {
                    continue
                }
                if (!isLineAdded) {
                    isLineAdded = true
                    sb.append("<hr class='qhr' />")
                }
                sb.append("<div class='userAnswer'>")
                sb.append("<div class='question'>")
                if (itemData.question.hasQuestionResultSound) {
                    appendSpeaker(sb, itemData.question)
                }
                sb.append(html)
                sb.append("</div></div>")
            }
        }
        return sb.toString()
    }

    /**
     * Blank hints add nothing; others are formatted like descriptions.
     */
    private fun appendHint(sb: StringBuilder, itemData: UserAnswer) {
        val hint = resultGenerator().generateHintDescriptionFrom(activity, itemData)
        if (hint.isBlank()) {
            return
        }
        sb.append("<div class='hintDescription'>${formatText(hint)}</div>")
    }

    /**
     * The button value is the question id, which the page's inquiry() script passes to the bridge.
     */
    private fun appendInquiry(sb: StringBuilder, question: Question) {
        val inquiry =
            "<input class='infoItem infoImage' type='image' src='file:///android_res/drawable/qk_challenge_result_html_inquiry_36.png' id='inquiry_${question.id}' value='${question.id}' onclick='inquiry(this);'>"
        sb.append(inquiry)
    }

    /**
     * The button value is the question id, read by the page's playSound() script.
     */
    private fun appendSpeaker(sb: StringBuilder, question: Question) {
        val speaker =
            "<input class='infoItem infoImage' type='image' src='file:///android_res/drawable/qk_challenge_result_html_speaker_36.png' id='playSound_${question.id}' value='${question.id}' onclick='playSound(this);'>"
        sb.append(speaker)
    }

    /**
     * Linear scan returning the first question whose id matches, or null when no answer has that
     * id.
     */
    private fun findQuestion(questionID: String): Question? {
        for (itemData in activity.challengeResolver.challengeService.challenge.userAnswers) {
            if (itemData.question.id == questionID) {
                return itemData.question
            }
        }
        return null
    }

    /**
     * Ignores unknown ids and questions without a result sound. It plays soundPath when hasSound
     * is true and answerSoundPath otherwise, resolved to a raw resource id, on the main thread.
     */
    @JavascriptInterface
    fun playSound(questionID: String) {
        val question = findQuestion(questionID)
        if (question == null || !question.hasQuestionResultSound) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            GR.shared().play(
                activity,
                QuizDisplayUtils.instance.getRawResourceId(activity, if (question.hasSound) question.soundPath else question.answerSoundPath)
            )
        }
    }

    /**
     * Unlike the other bridge methods, this one updates the question category's bookmarks directly
     * on the bridge thread without posting; unknown ids are ignored.
     */
    @JavascriptInterface
    fun changeIsBookmarked(questionID: String, isBookmarked: Boolean) {
        val question = findQuestion(questionID) ?: return

        question.quizCategory.bookmarks.setIsBookmarked(question, isBookmarked)
    }

    /**
     * Receives the cell's data-value, which is the question id.
     */
    @JavascriptInterface
    fun clickCell(questionID: String) {
        listener?.onClick(questionID)
    }

    /**
     * Height 0 with weight 1 lets the view take the remaining space of a LinearLayout parent.
     */
    override fun createWebView(parentView: ViewGroup): WebView {
        val webView: WebView = ChallengeResultWebView(activity)
        webView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0, 1.0f)
        webView.setBackgroundColor(Color.TRANSPARENT)
        // JavaScript must be on for the page's script functions to reach the appHandler bridge.
        webView.settings.javaScriptEnabled = true
        // Pins text scaling at 100 percent; zoom buttons stay hidden even when pinch zoom is
        // enabled by the resource flag.
        webView.settings.textZoom = 100
        webView.settings.builtInZoomControls =
            activity.resources.getBoolean(R.bool.qk_feature_web_view_zoom_enabled)
        webView.settings.displayZoomControls = false

        // Each navigation request goes to ExternalDomainOpenFeature, whose boolean decides whether
        // the WebView skips the load; a request without a URL loads normally.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url: Uri = request.url ?: return false
                return ExternalDomainOpenFeature
                    .openExternalDomainURL(parentView.context, url.toString())
            }
        }
        // The name "appHandler" must match the object the page's script functions call.
        webView.addJavascriptInterface(this, "appHandler")

        // loadDataWithBaseURL によってWebViewからCSSなどで読み込むリソースの baseurl を指定できる
        val content = """
<!DOCTYPE html><head><meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'>
<style type='text/css'>
    * {
        -webkit-user-select: none;
        -webkit-touch-callout: none;
    }
    body {
        margin: 0;
        padding: 0;
        background-color: transparent;
        ${if (AppServices.AnalyticsTracker.appConfig().isChallengeTextTypeFaceIsSerif()) 
          "font-family: serif;" else ""}
    }
    ruby {
       word-break: break-word;
    }
    img {
        float:left;
        padding: 0;
        margin: 0;
        border:0;
    }
    .userAnswer {
        -moz-box-sizing: border-box;
        box-sizing: border-box;
        width: 100%;
        display:table;
        min-width: 320px; min-height: 20%; ${activity.getString(R.string.qk_challenge_result_web_view_question_cell_background)}
    }
    .info {
        display:flex;
        align-items: center;
        justify-content: start;
        margin-top:4px;
        margin-left:4px;
     }
    .question  { padding:4px;}
    .infoImage { height:36px; width:36px;}
    .infoItem  { margin-right: 4px;}
    .descriptionWord { font-size:150%;}
    .isBookmarked input[type=checkbox] {display:none;}
    .isBookmarked input[type=checkbox] + label{background:url(file:///android_res/drawable/qk_challenge_result_html_bookmark_off_36.png);background-size: 100%;display:inline-block;padding: 0; vertical-align:middle}
    .isBookmarked input[type=checkbox]:checked + label{background: url(file:///android_res/drawable/qk_challenge_result_html_bookmark_on_36.png);background-size: 100%;display:inline-block;padding: 0; vertical-align:middle}
    .image {
        min-width: 0px;
        max-width: 60%;
        float:none;
    }
    .description {
        font-style: normal;
    }
    .dhr {
        border: none;
        border-top: solid 1px #888888;
        height: 1px;
    }
    .qhr {
        border: none;
        border-top: solid 1px #888888;
        height: 1px;
        margin:0;
    }
    .userInput {
        clear: left;
    }
    .answer {
        clear: left;
    }
    .answerExplanation {}
    .userAnswer:before, .userAnswer:after {
        content: '';
    }
    .userAnswer:after {
        clear: both;
    }
    .hStack {
        display: flex;
        padding:0px 5px 0px 5px;
        justify-content: space-between;
        align-items: center;
    }
    .arrow {
        width: 0;
        height: 0;
        border-top: 10px solid transparent;
        border-bottom: 10px solid transparent;
        border-left: 10px solid gray;
        margin:0px 10px 0px 10px;
    }
    @media screen and (min-width: 600px) {
        body { font-size: 150%;}
        .descriptionWord { font-size:225%;}
        .info {
          margin-top:6px;
          margin-left:6px;
        }
        .question  { padding:6px;}
        .infoImage { height:54px; width:54px;}
        .infoItem  { margin-right: 6px;}
    }
</style>
<script type='text/javascript'>
    function changeIsBookmarked(checkbox) {
        appHandler.changeIsBookmarked(checkbox.value, checkbox.checked);
    }
    function playSound(button) {
        appHandler.playSound( button.value);
    }
    function inquiry(button) {
        appHandler.inquiry( button.value);
    }
    function clickCell(cell) {
        appHandler.clickCell(cell.dataset.value);
    }
</script>
${resultGenerator().webViewHeader}
${AppServices.AnalyticsTracker.webViewAssets().headHtml()}
</head>
<body>
    <div class='qk_challenge_result android'>${buildHtml()}</div>
</body>
</html>
"""
        // The drawable base URL lets relative references in the page and injected header resolve
        // inside app resources; no history URL is recorded.
        webView.loadDataWithBaseURL(
            "file:///android_res/drawable/",
            content, "text/html", "UTF-8", null)
        return webView
    }

    /**
     * Returns an empty string for a blank explanation. Otherwise it adds a leading line break when
     * nl2br is on and the answer has no label, then wraps the explanation in an answerExplanation
     * div. In the labelled case the closing tag is passed into kaisetsuWith together with the
     * text.
     */
    private fun answerExplanationHtml(itemData: UserAnswer): String {
        val answerExplanation =
            resultGenerator().generateAnswerExplanationFrom(activity, itemData)
        if (answerExplanation.isBlank()) {
            return ""
        }
        val sb = StringBuilder()
        if (resultGenerator().isNeedNL2BR
            && !resultGenerator().hasAnswerLabelFrom(activity, itemData)) {
            sb.append("<br />")
        }
        if (resultGenerator().hasAnswerExplanationLabelFrom(activity, itemData)) {
            sb.append("<div class='answerExplanation'>" +
                    strings.kaisetsuWith(" ${formatText(answerExplanation)}</div>"))
        } else {
            sb.append("<div class='answerExplanation'>${formatText(answerExplanation)}</div>")
        }
        return sb.toString()
    }

    /**
     * Replaces any previous listener; passing null stops cell taps from being forwarded.
     */
    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * Picks the icon pair by app type. MARU gets the ok or maru icon, and every other
         * AnswerKind gets ng or batsu.
         */
        fun iconUrlFor(answerKind: AnswerKind): String {
            if (AppServices.AnalyticsTracker.appConfig().appType.isAnswerOKNG()) {
                return when (answerKind) {
                    AnswerKind.MARU ->
                        "file:///android_res/drawable/qk_challenge_result_html_answer_ok_36.png"
                    else ->
                        "file:///android_res/drawable/qk_challenge_result_html_answer_ng_36.png"
                }
            } else {
                return when (answerKind) {
                    AnswerKind.MARU -> "file:///android_res/drawable/qk_challenge_result_html_answer_maru_36.png"
                    else ->
                        "file:///android_res/drawable/qk_challenge_result_html_answer_batsu_36.png"
                }
            }
        }
    }
}
