package jp.co.renmeto.quiz_kit.view.challenge

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeActivityNavigationBarManager.Companion.BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.card.component.CardDrillQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component.QAQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionWebView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCSplitQuestionView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonShikakuBokiTableInputQuestionUserAnswerMaker
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.HTMLQuestionWebView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuBokiShiwakeQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuBokiShiwakeQuestionDescriptionView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.openChallenge
import testutil.next
import testutil.effectIcon
import testutil.composeView
import testutil.idle
import testutil.texts

/**
 * The challenge types whose questions are HTML, MathJax or cards: each shipped category runs
 * from the challenge list to its result.
 */
@RunWith(RobolectricTestRunner::class)
class HtmlChallengeTypesTest {
    private val types = setOf(
        "HTMLMC", "Shikaku", "ShikakuVertical", "CardDrill", "HTMLCardDrill", "EikaiwaTeiban", "KoreanWord", "ChineseWord",
        "MathJaxMC", "HTMLMCHTMLChoice", "ShikakuMathJax", "DaimonHTMLMC", "DaimonHTMLMCSplit", "ShikakuBokiShiwake",
        "ShikakuBokiBalanceSheet", "DaimonShiwakeBoki", "QA"
    )
    private val categories get() = Model.shared.subjects.flatMap { it.quizCategories }.map { it as QuizCategory }
    private fun category(id: String) = categories.single { it.id == id }

    /** The challenge list's router starts the challenge; the activity is built from that intent. */
    private fun open(category: QuizCategory) = openChallenge(category.quizzes.loadedQuizzes.first() as Quiz)

    private fun View.textViews(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textViews() }
        else -> emptyList()
    }

    /** Taps the shown choice that reads [text]. */
    private fun QuizChallengeActivity.choose(text: String) {
        var view: View = viewHolderFactory.questionContentViewHolder!!.view.textViews().first { it.isShown && it.text.toString() == text }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        idle(500)
    }

    private fun View.all(): List<View> = if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

    /** What the page's script collects for [question]: the checked radio, or the journal rows chosen. */
    private fun pageInput(question: Question, right: Boolean): JSONObject {
        if ('&' !in question.answer) {
            val choice = if (right) question.choices.indexOf(question.answer) else question.choices.indexOfFirst { it != question.answer }
            return JSONObject().put(question.id, choice)
        }
        val (kari, kashi) = question.answer.split("&").map { it.split(";") }
        return JSONObject().put("kari", JSONArray(if (right) kari else kashi)).put("kashi", JSONArray(if (right) kashi else kari))
    }

    /**
     * A daimon answers all its questions with the done button: each page's script reports its
     * height, then answers the collectUserInputs() call the done button makes, as the page would.
     */
    private fun QuizChallengeActivity.answerDaimon(content: DaimonHTMLMCQuestionContentViewHolder, questions: List<Question>) {
        val pages = content.view.all().filterIsInstance<DaimonHTMLMCQuestionWebView>()
        pages.filterIsInstance<DaimonHTMLMCSplitQuestionView>().forEach { it.heightUpdated(100) }
        idle(100)
        content.doneButton.performClick()
        idle(100)
        val split = pages.filterIsInstance<DaimonHTMLMCSplitQuestionView>()
        if (split.isEmpty()) {
            val value = JSONObject()
            questions.forEachIndexed { i, q -> pageInput(q, i == 0).let { o -> o.keys().forEach { value.put(it, o.get(it)) } } }
            shadowOf(pages.single()).lastEvaluatedJavascriptCallback.onReceiveValue(value.toString())
            idle(100)
        } else split.zip(questions).forEachIndexed { i, (page, q) ->
            shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue(pageInput(q, i == 0).toString())
            idle(100)
        }
        idle(500)
    }

    /**
     * The answer's effect: the right or wrong icon (a card's OK or NG; a QA's banner instead), and
     * where the type has one, the HTML answer view, whose page gets the answer once it has loaded.
     */
    private fun QuizChallengeActivity.assertEffect(category: QuizCategory, question: Question, right: Boolean) {
        when (viewHolderFactory.questionContentViewHolder) {
            is QAQuestionContentViewHolder ->
                assertEquals(if (right) "STAGE CLEAR!" else "", findViewById<TextView>(R.id.qk_challenge_question_result_effect_text)!!.text.toString())
            is CardDrillQuestionContentViewHolder -> assertEquals(category.id,
                if (right) R.drawable.qk_challenge_result_question_answer_ok else R.drawable.qk_challenge_result_question_answer_ng, effectIcon())
            else -> assertEquals(category.id, if (right) R.drawable.qk_answer_maru else R.drawable.qk_answer_batsu, effectIcon())
        }
        if (category.challengeType.className in setOf("CardDrill", "EikaiwaTeiban", "QA")) return
        val page = viewHolderFactory.questionResultViewHolder!!.view!!.all().filterIsInstance<HTMLQuestionWebView>().single()
        assertTrue(category.id, page.isShown)
        shadowOf(page).webViewClient.onPageFinished(page, null)
        val body = shadowOf(page).lastEvaluatedJavascript
        assertTrue(category.id, "qk_question_answer_content" in body && JSONObject.quote(question.answerExplanation).trim('"') in body)
        // Where the page shows the question's index, it is the answered question's.
        if ("qk_question_index" in body) assertTrue(category.id, "第${challengeResolver.challenge.userAnswers.size}問" in body)
    }

    /** Presses the number buttons of [digits] in order. */
    private fun QuizChallengeActivity.press(digits: String) {
        val buttons = viewHolderFactory.questionContentViewHolder!!.view.textViews()
        digits.forEach { d -> buttons.first { it.isShown && it.text.toString() == d.toString() }.performClick(); idle(10) }
        idle(500)
    }

    /** A card is graded by the learner's own OK or NG button; the others choose a choice or fill in their input. */
    private fun QuizChallengeActivity.answer(question: Question, right: Boolean) {
        if (viewHolderFactory.questionContentViewHolder is CardDrillQuestionContentViewHolder) {
            val id = if (right) R.id.qk_challenge_mc_question_user_input_choice1_button else R.id.qk_challenge_mc_question_user_input_choice0_button
            findViewById<View>(id)!!.performClick()
            idle(500)
        } else if (viewHolderFactory.questionContentViewHolder is ShikakuBokiShiwakeQuestionContentViewHolder) {
            // The done button asks the page for its rows; the page answers through its bridge.
            val done = getString(R.string.qk_challenge_daimon_html_mc_split_done)
            viewHolderFactory.questionContentViewHolder!!.view.textViews().first { it.text.toString() == done }.performClick()
            idle(10)
            val input = pageInput(question, right)
            val rows = { side: String -> input.getJSONArray(side).let { a -> Array(a.length()) { a.getString(it) } } }
            (viewHolderFactory.questionContentViewHolder!!.questionDescriptionView as ShikakuBokiShiwakeQuestionDescriptionView)
                .answerCollected(rows("kari"), rows("kashi"))
            idle(500)
        } else if (viewHolderFactory.questionContentViewHolder is QAQuestionContentViewHolder) {
            // The blanks are the answer's digits; a wrong filling is cleared, so the bar button passes.
            val digits = question.answer.filter { it.isDigit() }
            press(if (right) digits else digits.reversed())
            if (!right) assertTrue('?' in findViewById<TextView>(R.id.qk_challenge_question_user_output)!!.text)
            if (!right) { toolbar.menu.performIdentifierAction(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID, 0); idle(500) }
        } else choose(if (right) question.answer else question.choices.first { it != question.answer })
    }



    /**
     * Each category answers its first question right and its second wrong, each with its effect (a
     * daimon both at once with its done button and no effect between; a QA takes back a wrong
     * filling, so the second is passed), then shows its result: the result screen, or for a QA
     * without an ad to follow, the stage clear and the end of the run.
     */
    @Test
    fun everyShippedTypeRunsToItsResult() {
        val walked = categories.filter { it.challengeType.className in types }
        assertEquals(types, walked.map { it.challengeType.className }.toSet())
        for (category in walked) {
            val activity = open(category)
            val challenge = activity.challengeResolver.challenge
            val (first, second) = challenge.collectAllQuestions()
            val content = activity.viewHolderFactory.questionContentViewHolder
            val qa = content is QAQuestionContentViewHolder
            if (content is DaimonHTMLMCQuestionContentViewHolder) {
                activity.answerDaimon(content, listOf(first, second))
                assertEquals(category.id, listOf(AnswerKind.MARU, AnswerKind.BATSU), challenge.userAnswers.map { it.answerKind })
            } else {
                activity.answer(first, right = true)
                assertEquals(category.id, listOf(AnswerKind.MARU), challenge.userAnswers.map { it.answerKind })
                activity.assertEffect(category, first, right = true)
                activity.next()
                if (qa) idle(1000) // a QA goes on by itself, 3 s after a right answer
                activity.answer(second, right = false)
                val kind = if (qa) AnswerKind.TIMEOVER else AnswerKind.BATSU
                assertEquals(category.id, listOf(AnswerKind.MARU, kind), challenge.userAnswers.map { it.answerKind })
                activity.assertEffect(category, second, right = false)
                activity.next()
            }
            idle(3000)
            assertTrue(category.id, challenge.isFinish)
            assertEquals(category.id, category.questionScore, challenge.result!!.score)
            if (qa) assertTrue(activity.isFinishing)
            else assertTrue(category.id, activity.getString(R.string.qk_challenge_result_retry) in activity.composeView().texts())
        }
    }

    /** A MathJax question's TeX reaches its page with the backslashes it was written with. */
    @Test
    fun mathJaxQuestionKeepsItsBackslashes() {
        val activity = open(categories.first { it.challengeType.className == "MathJaxMC" })
        val description = activity.challengeResolver.challenge.currentQuestion.description
        val tex = JSONObject.quote(description.substring(description.indexOf("\\("))).trim('"')
        val scripts = activity.viewHolderFactory.questionContentViewHolder!!.view.all().filterIsInstance<HTMLQuestionWebView>().map {
            shadowOf(it).webViewClient?.onPageFinished(it, null)
            shadowOf(it).lastEvaluatedJavascript
        }
        assertTrue(scripts.toString(), scripts.any { it != null && tex in it })
    }

    /**
     * A journal table is right only when both sides hold the answer's rows: blank rows of a partly
     * filled table are left out, an empty table is wrong, and the result shows both tables side by
     * side. A daimon's table page makes its question's answer from the same rows, even empty ones.
     */
    @Test
    fun journalTablesAreRightOnlyWhenBothSidesMatch() {
        val (question, second) = (category("trainingsekaishihs_9_5").quizzes.loadedQuizzes.first() as Quiz).questions
        fun answer(kari: List<String>, kashi: List<String>) =
            ShikakuBokiShiwakeQuestionUserAnswer.createShiwakeBokiShiwakeQuestionUserAnswer(question, kari.toTypedArray(), kashi.toTypedArray())
        val right = answer(listOf("", "土地:1000", ""), listOf("紙幣:1000", ""))
        assertEquals(AnswerKind.MARU, right.answerKind)
        assertEquals("土地:1000&紙幣:1000", right.userInput)
        assertEquals(right.htmlTableAnswer, right.htmlTableUserInput)
        assertEquals(AnswerKind.BATSU, answer(listOf("紙幣:1000"), listOf("土地:1000")).answerKind)
        val empty = answer(listOf("", ""), listOf())
        assertEquals(AnswerKind.BATSU, empty.answerKind)
        assertEquals("<table class=\"qk_shiwake_table\"></table>", empty.htmlTableUserInput)
        assertEquals("<table class=\"qk_shiwake_table\"><tr><td>土地:1000</td><td>紙幣:1000</td></tr><tr><td>現金:1</td><td></td></tr></table>",
            answer(listOf("土地:1000", "現金:1"), listOf("紙幣:1000")).htmlTableUserInput)

        val maker = DaimonShikakuBokiTableInputQuestionUserAnswerMaker.shared
        assertEquals(listOf(AnswerKind.MARU), maker.makeUserAnswersFrom(listOf(second), """{"kari":["備品:2000"],"kashi":["現金:2000"]}""").map { it.answerKind })
        assertEquals(listOf(AnswerKind.BATSU), maker.makeUserAnswersFrom(listOf(second), """{"kari":[],"kashi":[]}""").map { it.answerKind })
    }

    /**
     * A split daimon's radios tell their page of the first choice, and the done button flashes
     * once every page has one. Done asks the pages in order: a page whose script fails shows the
     * error and records nothing; with nothing chosen nothing is recorded and the daimon goes on;
     * otherwise only the chosen questions are recorded, and the daimon ends.
     */
    @Test
    fun daimonSplitPagesRecordOnlyTheirChosenQuestions() {
        val activity = open(category("trainingsekaishihs_9_4"))
        val challenge = activity.challengeResolver.challenge
        val content = activity.viewHolderFactory.questionContentViewHolder as DaimonHTMLMCQuestionContentViewHolder
        val pages = content.view.all().filterIsInstance<DaimonHTMLMCSplitQuestionView>()
        val second = challenge.collectAllQuestions()[1]
        assertTrue(pages.all { "onclick=\"appHandler.radioButtonSelected();\"" in shadowOf(it).lastLoadDataWithBaseURL.data })
        pages[0].radioButtonSelected()
        pages[0].radioButtonSelected()
        idle(100)
        assertNull(content.doneButton.animation)
        pages[1].radioButtonSelected()
        idle(100)
        assertNotNull(content.doneButton.animation)

        fun done(vararg replies: String) {
            content.doneButton.performClick()
            idle(100)
            pages.zip(replies).forEach { (page, reply) -> shadowOf(page).lastEvaluatedJavascriptCallback.onReceiveValue(reply); idle(100) }
            idle(500)
        }
        done("null")
        assertEquals(activity.getString(R.string.qk_challenge_daimon_html_mc_html_error), ShadowToast.getTextOfLatestToast())
        assertTrue(content.doneButton.isEnabled)
        done("{}", "{}")
        assertTrue(challenge.userAnswers.isEmpty())
        assertFalse(challenge.isFinish)
        done("{}", JSONObject().put(second.id, second.choices.indexOf(second.answer)).toString())
        assertEquals(listOf(second to AnswerKind.MARU), challenge.userAnswers.map { it.question to it.answerKind })
        assertTrue(challenge.isFinish)
    }

    /**
     * A card hides its answer until the learner grades it: the answer button shows it and passes
     * (NG, as cards have no time-over icon); a grade turns both OK and NG off, so only the first
     * counts.
     */
    @Test
    fun aCardCountsTheLearnersFirstGradeAndShowsItsAnswerThen() {
        val activity = open(category("trainingsekaishihs_8_4"))
        val challenge = activity.challengeResolver.challenge
        val answerShown = { activity.viewHolderFactory.questionContentViewHolder!!.view.textViews().any { it.isShown && it.text.toString() == challenge.currentQuestion.answer } }
        assertFalse(answerShown())
        activity.toolbar.menu.performIdentifierAction(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID, 0)
        idle(500)
        assertTrue(answerShown())
        assertEquals(R.drawable.qk_challenge_result_question_answer_ng, activity.effectIcon())
        activity.next()
        assertFalse(answerShown())
        val ok = activity.findViewById<View>(R.id.qk_challenge_mc_question_user_input_choice1_button)!!
        val ng = activity.findViewById<View>(R.id.qk_challenge_mc_question_user_input_choice0_button)!!
        assertTrue(ok.isEnabled && ng.isEnabled)
        ok.performClick()
        idle(500)
        assertFalse(ok.isEnabled || ng.isEnabled)
        assertTrue(answerShown())
        assertEquals(listOf(AnswerKind.TIMEOVER, AnswerKind.MARU), challenge.userAnswers.map { it.answerKind })
    }
}
