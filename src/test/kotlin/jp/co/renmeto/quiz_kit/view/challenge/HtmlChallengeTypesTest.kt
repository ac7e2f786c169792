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
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeActivityNavigationBarManager.Companion.BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.card.component.CardDrillQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.component.QAQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionWebView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCSplitQuestionView
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuBokiShiwakeQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component.ShikakuBokiShiwakeQuestionDescriptionView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
            if (!right) { toolbar.menu.performIdentifierAction(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID, 0); idle(500) }
        } else choose(if (right) question.answer else question.choices.first { it != question.answer })
    }



    /**
     * Each category answers its first question right and its second wrong (a daimon both at once
     * with its done button; a QA takes back a wrong filling, so the second is passed), then shows
     * its result: the result screen, or for a QA without an ad to follow, the stage clear and the
     * end of the run.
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
                val card = content is CardDrillQuestionContentViewHolder
                activity.answer(first, right = true)
                assertEquals(category.id, listOf(AnswerKind.MARU), challenge.userAnswers.map { it.answerKind })
                activity.effectIcon()?.let { assertEquals(category.id, if (card) R.drawable.qk_challenge_result_question_answer_ok else R.drawable.qk_answer_maru, it) }
                if (qa) assertEquals("STAGE CLEAR!", activity.findViewById<TextView>(R.id.qk_challenge_question_result_effect_text)!!.text.toString())
                activity.next()
                activity.answer(second, right = false)
                val kind = if (qa) AnswerKind.TIMEOVER else AnswerKind.BATSU
                assertEquals(category.id, listOf(AnswerKind.MARU, kind), challenge.userAnswers.map { it.answerKind })
                activity.effectIcon()?.let { assertEquals(category.id, if (card) R.drawable.qk_challenge_result_question_answer_ng else R.drawable.qk_answer_batsu, it) }
                activity.next()
            }
            idle(3000)
            assertTrue(category.id, challenge.isFinish)
            assertEquals(category.id, category.questionScore, challenge.result!!.score)
            if (qa) assertTrue(activity.isFinishing)
            else assertTrue(category.id, activity.getString(R.string.qk_challenge_result_retry) in activity.composeView().texts())
        }
    }
}
