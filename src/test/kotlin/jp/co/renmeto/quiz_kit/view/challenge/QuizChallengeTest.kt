/*
 * Robolectric tests that open QuizChallengeActivity through the shared openChallenge helper and
 * drive it with helpers that tap visible multiple-choice slots or toolbar items and then idle the
 * looper. They cover the whole run over every listed builder type, the timed countdown and
 * time-over, show-answer and pass with the bookmark toggle, question order, and rebuilding a
 * challenge from its intent alone. A QuizChallenge is also scored without any activity. The
 * categories property re-reads Model.shared on each access, and quiz() picks one quiz from it by
 * category id and index.
 */
package jp.co.renmeto.quiz_kit.view.challenge

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import intents.QuizIntentReader
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeActivityNavigationBarManager.Companion.BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeActivityNavigationBarManager.Companion.QUESTION_RESULT_BUTTON_MENU_ITEM_ID
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.MCQuestionContentViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testutil.openChallenge
import testutil.next
import testutil.effectIcon
import testutil.composeView
import testutil.idle
import testutil.texts

/**
 * A quiz challenge as the challenge list starts it: questions, answers and their effect, the bar
 * items, the end and the result screen, over the shipped categories of the multiple-choice builders.
 */
@RunWith(RobolectricTestRunner::class)
class QuizChallengeTest {
    /**
     * The challenge type class names the first test walks. That test also asserts that each of
     * them belongs to at least one category, so this set must track the categories that ship.
     */
    private val types = setOf("MC", "MC2", "MC3", "MC5", "MC2Char1", "DrillProgramming", "Eisakubun", "HTMLMCSimple", "MCBalanceSheet", "ShooterMCLong")
    /**
     * Flattens every subject's categories. The cast throws ClassCastException if any subject holds
     * a category that is not a QuizCategory.
     */
    private val categories get() = Model.shared.subjects.flatMap { it.quizCategories }.map { it as QuizCategory }
    /**
     * single throws if no category, or more than one, has the id. The index must be below the
     * category's loaded quiz count.
     */
    private fun quiz(categoryId: String, index: Int = 0) = categories.single { it.id == categoryId }.quizzes.loadedQuizzes[index] as Quiz

    /** The challenge list's router starts the challenge; the activity is built from that intent. */
    private fun open(quiz: Quiz) = openChallenge(quiz)

    /**
     * The cast limits this helper to multiple-choice content. It walks slots 0 until maxChoiceNum
     * and drops empty slots, slots with no userAnswer and hidden views, so the result comes back
     * in slot order.
     */
    private fun QuizChallengeActivity.choices() = (viewHolderFactory.questionContentViewHolder as MCQuestionContentViewHolder).let { c ->
        (0 until c.maxChoiceNum).mapNotNull { c.getChoiceViewHolder(it) }.filter { it.userAnswer != null && it.view.isShown }
    }

    private fun QuizChallengeActivity.answer(kind: AnswerKind) {
        // Taps the first visible choice whose answer has the given kind, and throws
        // NoSuchElementException if none has it. The 10 ms idle lets the click's posted work run
        // before the caller asserts.
        choices().first { it.userAnswer!!.answerKind == kind }.view.performClick()
        idle(10)
    }



    private fun QuizChallengeActivity.menuItem(id: Int): MenuItem = toolbar.menu.findItem(id)

    /**
     * Fires the toolbar item as if it were selected. The 100 ms idle lets the menu and screen
     * changes it starts take effect.
     */
    private fun QuizChallengeActivity.tap(id: Int) {
        toolbar.menu.performIdentifierAction(id, 0)
        idle(100)
    }

    /**
     * The question timer ticks once a wall-clock second on its own thread (java.util.Timer) and
     * reads the time from Robolectric's clock: wait for the tick that follows.
     */
    private fun awaitTick(done: () -> Boolean) {
        // Polls up to 60 times, with a 50 ms real sleep and a zero idle each time, so it waits
        // about 3 s at most. It never fails by itself: the caller's next assertion reports a
        // missing tick.
        repeat(60) { if (done()) return; Thread.sleep(50); idle(0) }
    }

    @Test
    fun everyShippedBuilderCategoryRunsToItsResult() {
        // Keeps only the categories whose builder type is listed. The next line checks that none
        // of the listed types is missing.
        val walked = categories.filter { it.challengeType.className in types }
        assertEquals(types, walked.map { it.challengeType.className }.toSet())
        for (category in walked) {
            val activity = open(category.quizzes.loadedQuizzes.first() as Quiz)
            val challenge = activity.challengeResolver.challenge
            // Some builder layouts have no result icon, and only those that have one get their
            // effect icon checked.
            val hasEffect = activity.findViewById<View>(R.id.qk_challenge_question_result_icon) != null
            var index = 0
            while (!challenge.isFinish) {
                // The builder's layout shows each choice of the question, slot by slot in shuffled order.
                val question = challenge.currentQuestion
                val choices = activity.choices()
                // Sorting the choice indices and comparing them with the question's indices proves
                // that every choice appears exactly once, whatever the shuffle.
                assertEquals(category.id, question.choices.indices.toList(), choices.map { it.userAnswer!!.choiceIndex }.sorted())
                // Each slot's index must equal its position. For four choices that is 0, 1, 2, 3.
                assertEquals(category.id, choices.indices.toList(), choices.map { it.userAnswer!!.index })
                // The first question answered right, the others wrong.
                val kind = if (index == 0) AnswerKind.MARU else AnswerKind.BATSU
                activity.answer(kind)
                assertEquals(category.id, kind, challenge.userAnswers.last().answerKind)
                if (hasEffect) {
                    val icon = if (kind == AnswerKind.MARU) R.drawable.qk_answer_maru else R.drawable.qk_answer_batsu
                    assertEquals(category.id, icon, activity.effectIcon())
                }
                activity.next()
                index++
            }
            // Lets the end of the challenge and the result screen finish before the score is read.
            idle(3000)
            // Since only the first answer is right, the score must equal one question's score for
            // the category.
            assertEquals(category.id, category.questionScore, challenge.result!!.score)
            // One recorded answer per question: the count of answers given matches the challenge's
            // answer count.
            assertEquals(challenge.answerCount, challenge.userAnswers.size)
            assertTrue(category.id, activity.getString(R.string.qk_challenge_result_retry) in activity.composeView().texts())
        }
    }

    /** Instrumenting the timer's package lets its clock reads (System.currentTimeMillis) follow Robolectric's clock. */
    @Test
    @Config(instrumentedPackages = ["jp.co.renmeto.quiz_kit.view.challenge.component"])
    fun timedCategoryCountsDownAndTimesOut() {
        val activity = open(quiz("trainingsekaishihs_3_3"))
        val challenge = activity.challengeResolver.challenge
        // The category allows 10 s a question, so the bar item's title counts down from there.
        assertEquals(10, challenge.challengeTime)
        // The question started as the challenge opened, 1 s before this.
        idle(4_000)
        // The question started 1 s before the 4 s idle, so 10 − 5 leaves "5" on the bar item once
        // the timer's next tick lands.
        awaitTick { activity.menuItem(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID).title.toString() == "5" }
        assertEquals("5", activity.menuItem(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID).title.toString())
        assertTrue(challenge.userAnswers.isEmpty())
        // Another 5 s brings the elapsed time to 10 s, which ends the question with one TIMEOVER
        // answer.
        idle(5_000)
        awaitTick { challenge.userAnswers.isNotEmpty() }
        assertEquals(AnswerKind.TIMEOVER, challenge.userAnswers.single().answerKind)
        assertEquals(R.drawable.qk_answer_timeover, activity.effectIcon())
        // A late tap is not recorded as a second answer.
        activity.choices().first().view.performClick()
        idle(10)
        // The count stays at one after the late tap.
        assertEquals(1, challenge.userAnswers.size)
    }

    @Test
    fun untimedCategoryShowsAnswerThenPassesAndTogglesTheBookmark() {
        val activity = open(quiz("trainingsekaishihs_3_1"))
        val challenge = activity.challengeResolver.challenge
        val question = challenge.currentQuestion
        // Options menu items are made again each time the menu is invalidated: look them up each time.
        fun bar() = activity.menuItem(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID)
        fun bookmark() = activity.menuItem(QUESTION_RESULT_BUTTON_MENU_ITEM_ID)
        assertEquals(activity.getString(R.string.qk_answer), bar().title.toString())
        assertFalse(bookmark().isVisible)
        // The first tap shows the answer, the second passes: a pass counts as time over.
        activity.tap(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID)
        // The first tap only reveals the answer: the next line sees the title change to next, and
        // no answer is recorded yet.
        assertTrue(activity.viewHolderFactory.questionContentViewHolder!!.isShowAnswer)
        assertEquals(activity.getString(R.string.qk_next), bar().title.toString())
        assertTrue(challenge.userAnswers.isEmpty())
        activity.tap(BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID)
        assertEquals(AnswerKind.TIMEOVER, challenge.userAnswers.single().answerKind)

        // On the question's result the bookmark item takes the bar's place and toggles the question.
        assertTrue(bookmark().isVisible)
        // The bar item and the bookmark item are never visible together on the question's result.
        assertFalse(bar().isVisible)
        // Reads which drawable resource the bookmark icon was made from, so the on and off states
        // can be told apart.
        fun icon() = shadowOf(bookmark().icon).createdFromResId
        assertFalse(question.isBookmarked)
        assertEquals(R.drawable.qk_challenge_question_bookmark_off, icon())
        activity.tap(QUESTION_RESULT_BUTTON_MENU_ITEM_ID)
        assertTrue(question.isBookmarked)
        assertEquals(R.drawable.qk_challenge_question_bookmark_on, icon())
        activity.tap(QUESTION_RESULT_BUTTON_MENU_ITEM_ID)
        assertFalse(question.isBookmarked)
        assertEquals(R.drawable.qk_challenge_question_bookmark_off, icon())
    }

    @Test
    fun questionsComeInTheChallengesOrderUntilTheLast() {
        val quiz = quiz("trainingsekaishihs_3_1")
        val activity = open(quiz)
        val challenge = activity.challengeResolver.challenge
        // The challenge's own question list sets the order that the screen must follow.
        val questions = challenge.collectAllQuestions()
        val index = activity.findViewById<TextView>(R.id.qk_challenge_question_index)!!
        for ((i, question) in questions.withIndex()) {
            // The question's description must appear somewhere among the texts of the content
            // view.
            assertTrue(question.description in activity.viewHolderFactory.questionContentViewHolder!!.view.allTexts())
            // The index label shows the 1-based position and the total, so it reads 1 of N on the
            // first question.
            assertEquals("第${i + 1}問 / 全${questions.size}問", index.text.toString())
            activity.answer(AnswerKind.MARU)
            activity.next()
        }
        assertTrue(challenge.isFinish)
        // The recorded answers refer to the questions in exactly the challenge's order.
        assertEquals(questions, challenge.userAnswers.map { it.question })
        // The category's next quiz follows; none after the last.
        assertEquals(quiz.nextQuiz(), (challenge.nextChallenge as QuizChallenge).quiz)
        // Index 1 is the category's last quiz, so a challenge built on it has no next challenge.
        assertNull(QuizChallenge(quiz("trainingsekaishihs_3_1", 1)).nextChallenge)
    }

    @Test
    fun theChallengeOpensAgainFromItsIntentAfterTheProcessRestarts() {
        val quiz = quiz("trainingsekaishihs_3_1", 1)
        val intent = open(quiz).intent
        // A new process holds none of the quizzes handed on before.
        (QuizIntentReader::class.java.getDeclaredField("quizzes").apply { isAccessible = true }.get(QuizIntentReader) as MutableMap<*, *>).clear()
        // A new activity built from the same intent, as after a restart.
        val restored = Robolectric.buildActivity(QuizChallengeActivity::class.java, intent).setup().get()
        assertEquals(quiz, (restored.challengeResolver.challenge as QuizChallenge).quiz)
    }

    @Test
    fun scoreCountsOnlyRightAnswers() {
        // This category scores 10 a question.
        val challenge = QuizChallenge(quiz("trainingsekaishihs_3_4"))
        val questions = challenge.collectAllQuestions()
        // The first three questions get MARU, SANKAKU and TIMEOVER. Only MARU scores, which gives
        // 10 points at level 1 without a clear.
        listOf(AnswerKind.MARU, AnswerKind.SANKAKU, AnswerKind.TIMEOVER).forEachIndexed { i, kind ->
            challenge.addUserAnswer(UserAnswer(questions[i], kind, ""))
        }
        challenge.calculateResult()
        challenge.result!!.let { assertEquals(10, it.score); assertEquals(1, it.level); assertFalse(it.isClear) }

        val clear = QuizChallenge(quiz("trainingsekaishihs_3_4"))
        // All three questions answered right give 3 × 10 = 30, level 5 and a clear.
        clear.collectAllQuestions().forEach { clear.addUserAnswer(UserAnswer(it, AnswerKind.MARU, "")) }
        clear.calculateResult()
        clear.result!!.let { assertEquals(30, it.score); assertEquals(5, it.level); assertTrue(it.isClear) }
    }

    /**
     * Walks the tree depth-first and collects the text of every TextView, Buttons included. Views
     * of any other kind add nothing.
     */
    private fun View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }
}
