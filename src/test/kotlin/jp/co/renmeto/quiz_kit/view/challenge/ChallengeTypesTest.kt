package jp.co.renmeto.quiz_kit.view.challenge

import android.os.SystemClock
import android.view.MotionEvent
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
import jp.co.renmeto.quiz_kit.view.challenge.component.button.AbstractButtonUserIOView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.openChallenge
import testutil.next
import testutil.effectIcon
import testutil.composeView
import testutil.idle
import testutil.texts

/**
 * The challenge types that answer by buttons, shooting and arranging: each shipped category runs
 * from the challenge list to its result, and the answer rules of each input kind.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeTypesTest {
    private val types = setOf(
        "Button", "ButtonFlexible", "ButtonKanjiYomi", "ChukaiwaSeijyo", "GTECWriting", "ShooterMC", "ShooterButton",
        "Shuriken", "ShurikenMC", "SengokuBusyo", "Kanbun", "KanjiYomi", "KanjiYomiManual"
    )
    /** The boards that take back a wrong spelling instead of recording it. */
    private val takeOnlyRight = setOf("Button", "ButtonKanjiYomi", "Shuriken", "ShurikenMC", "SengokuBusyo", "Kanbun", "KanjiYomi")
    private val categories get() = Model.shared.subjects.flatMap { it.quizCategories }.map { it as QuizCategory }

    /** The challenge list's router starts the challenge; the activity is built from that intent. */
    private fun open(category: QuizCategory) = openChallenge(category.quizzes.loadedQuizzes.first() as Quiz)

    private val QuizChallengeActivity.buttons get() = viewHolderFactory.questionContentViewHolder!!.userIOView as? AbstractButtonUserIOView

    /** Presses the free input buttons that spell [text], then the answer button where the layout has one. */
    private fun QuizChallengeActivity.spell(text: String) {
        val io = buttons!!
        for (c in text) {
            (io.inputButtons.first { it.buttonTitle == c.toString() && it.outputButton == null && (it as View).isEnabled } as View).performClick()
            idle(10)
        }
        findViewById<View>(R.id.qk_challenge_question_answer_button)?.performClick()
        idle(500)
    }

    /** Shoots the flying choice that shows [text]. */
    private fun QuizChallengeActivity.shoot(text: String) {
        val choice = viewHolderFactory.questionContentViewHolder!!.view.textViews().first { it.text.toString() == text }.parent as View
        choice.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle(500)
    }

    private fun View.textViews(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textViews() }
        else -> emptyList()
    }

    private fun QuizChallengeActivity.answer(question: Question, right: Boolean) {
        if (buttons == null) shoot(if (right) question.answer else question.choices.first { it != question.answer })
        else spell(if (right) question.answer else question.answer.reversed())
    }



    private fun category(id: String) = categories.single { it.id == id }
    private fun AbstractButtonUserIOView.spelled() = outputButtons.mapNotNull { it.inputButton?.buttonTitle }.joinToString("")
    private fun AbstractButtonUserIOView.press(title: String) {
        (inputButtons.first { it.buttonTitle == title && (it as View).isEnabled } as View).performClick()
        idle(10)
    }

    /**
     * Each category answers its first question right and its second wrong; where the effect icon
     * shows, it matches the answer. A wrong spelling on a
     * button board that takes only the right answer is taken back and the question is passed; a
     * shooter keeps the first wrong hit and goes on to the right one.
     */
    @Test
    fun everyShippedTypeRunsToItsResult() {
        val walked = categories.filter { it.challengeType.className in types }
        assertEquals(types, walked.map { it.challengeType.className }.toSet())
        for (category in walked) {
            val activity = open(category)
            val challenge = activity.challengeResolver.challenge
            val (first, second) = challenge.collectAllQuestions()
            activity.answer(first, right = true)
            assertEquals(category.id, listOf(AnswerKind.MARU), challenge.userAnswers.map { it.answerKind })
            activity.effectIcon()?.let { assertEquals(category.id, R.drawable.qk_answer_maru, it) }
            activity.next()

            activity.answer(second, right = false)
            val takesOnlyRight = category.challengeType.className in takeOnlyRight
            if (takesOnlyRight) {
                assertEquals(category.id, 1, challenge.userAnswers.size)
                assertEquals(category.id, "", activity.buttons!!.spelled())
                // The bar button shows the answer, then passes.
                repeat(2) { activity.toolbar.menu.performIdentifierAction(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID, 0); idle(100) }
            } else if (activity.buttons == null) {
                activity.answer(second, right = true)
            }
            val kind = if (takesOnlyRight) AnswerKind.TIMEOVER else AnswerKind.BATSU
            assertEquals(category.id, listOf(AnswerKind.MARU, kind), challenge.userAnswers.map { it.answerKind })
            activity.effectIcon()?.let { assertEquals(category.id, R.drawable.qk_answer_batsu, it) }
            activity.next()
            idle(3000)
            assertTrue(category.id, challenge.isFinish)
            assertEquals(category.id, category.questionScore, challenge.result!!.score)
            assertTrue(category.id, activity.getString(R.string.qk_challenge_result_retry) in activity.composeView().texts())
        }
    }

    /** A fixed board takes the letters in the answer's order only; a placed letter is taken back by a tap. */
    @Test
    fun buttonOrderIsJudgedWhenTheSlotsAreFull() {
        val activity = open(category("trainingsekaishihs_5_1"))
        val io = activity.buttons!!
        val answer = activity.challengeResolver.challenge.currentQuestion.answer
        io.press(answer.substring(0, 1)); io.press(answer.substring(1, 2))
        assertEquals(answer.take(2), io.spelled())
        io.press(answer.substring(1, 2))
        assertEquals(answer.take(1), io.spelled())
        // Letters in another order fill the slots, are judged wrong and taken back.
        activity.spell(answer.drop(1).reversed())
        assertEquals("", io.spelled())
        assertTrue(activity.challengeResolver.challenge.userAnswers.isEmpty())
    }

    /** A flexible board packs the placed letters to the left and records a wrong spelling. */
    @Test
    fun flexibleInputPacksLettersAndRecordsAWrongSpelling() {
        val activity = open(category("trainingsekaishihs_5_2"))
        val io = activity.buttons!!
        val answer = activity.challengeResolver.challenge.currentQuestion.answer
        answer.take(3).forEach { io.press(it.toString()) }
        io.press(answer.substring(1, 2))
        assertEquals(answer.take(1) + answer.substring(2, 3), io.spelled())
        assertEquals(listOf(true, true, false), io.outputButtons.take(3).map { it.inputButton != null })
        activity.spell(answer.drop(3) + answer.substring(1, 2))
        assertEquals(AnswerKind.BATSU, activity.challengeResolver.challenge.userAnswers.single().answerKind)
    }

    /** The shuriken are the letters of the choices, never in the order given. */
    @Test
    fun shurikenAreTheChoiceLettersShuffled() {
        val activity = open(category("trainingsekaishihs_5_16"))
        val question = activity.challengeResolver.challenge.currentQuestion
        val titles = activity.buttons!!.inputButtons.map { it.buttonTitle }.filter { it.isNotEmpty() }
        assertEquals(question.candidateStrings.sorted(), titles.sorted())
        assertNotEquals(question.candidateStrings, titles)
    }

    /** A kanji reading takes the reading and each other reading the question lists. */
    @Test
    fun kanjiReadingTakesEveryListedReading() {
        val activity = open(category("trainingsekaishihs_6_2"))
        val question = activity.challengeResolver.challenge.currentQuestion
        val other = question.answerArray.last()
        assertNotEquals(question.plainAnswer, other)
        activity.spell(other)
        assertEquals(AnswerKind.MARU, activity.challengeResolver.challenge.userAnswers.single().answerKind)
    }

    /**
     * A manual reading keeps the letters in order, the clear button takes back the newest one and
     * the answer button judges what is spelled, short or not.
     */
    @Test
    fun kanjiReadingIsJudgedByTheAnswerButton() {
        val activity = open(category("trainingsekaishihs_6_3"))
        val io = activity.buttons!!
        val question = activity.challengeResolver.challenge.currentQuestion
        assertEquals(question.candidateStrings, io.inputButtons.map { it.buttonTitle }.take(question.candidateStrings.size))
        question.answer.forEach { io.press(it.toString()) }
        activity.findViewById<View>(R.id.qk_challenge_question_clear_button)!!.performClick()
        assertEquals(question.answer.dropLast(1), io.spelled())
        activity.findViewById<View>(R.id.qk_challenge_question_answer_button)!!.performClick()
        idle(500)
        val answer = activity.challengeResolver.challenge.userAnswers.single()
        assertEquals(AnswerKind.BATSU, answer.answerKind)
        assertEquals(question.answer.dropLast(1), answer.userInput)
    }
}
