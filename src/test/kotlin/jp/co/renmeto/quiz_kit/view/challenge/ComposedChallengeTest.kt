/*
 * Drives the composed challenge screen under Robolectric from the launcher through subject,
 * category and challenge list, clicking composed text and building each started activity from its
 * intent. It then checks answering, bookmarking, moving on, finishing and going back. The last two
 * tests call the question's answerForString and WritingScoringUseCaseImpl directly, with no
 * screen. Frames run during navigation and are paused before the challenge opens, since idling
 * can't settle an animation that never ends.
 */
package jp.co.renmeto.quiz_kit.view.challenge

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.menu.categorylist.activity.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import testutil.click
import testutil.clickFirst
import testutil.clickDescribed
import testutil.composeView
import testutil.idle
import testutil.nodes
import testutil.texts

/**
 * The composed challenge screen (HanpukunMC and Writing) as the shipped toggle shows it, opened from the launcher:
 * subject フランス革命と英作文 -> category -> the category's first quiz.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h1000dp") // the challenge list's quiz cells follow its five special cells
class ComposedChallengeTest {
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        // The started class is asserted first, so a wrong route fails by naming the expected
        // activity instead of building the wrong one.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle(600) }
    }

    private fun open(category: String, quiz: String): QuizChallengeActivity {
        // Frames are unpaused at each open because an earlier open in the same test may have left
        // them paused, and the composed lists need frames to lay out.
        ShadowChoreographer.setPaused(false)
        val launcher = Robolectric.buildActivity(StudyActivity::class.java).setup().get()
        idle()
        launcher.composeView().click("フランス革命と英作文")
        val categories = next(launcher, DrillStudySubjectActivity::class.java)
        categories.composeView().clickFirst(category)
        val list = next(categories, DrillChallengeListActivity::class.java)
        list.composeView().click(quiz)
        // The result display blinks without end.
        ShadowChoreographer.setPaused(true)
        return next(list, QuizChallengeActivity::class.java).also {
            idle(1000)
            // Fails early if the shipped toggle sends this quiz to the view-based screen.
            assertTrue(it.shouldShowComposedChallengeScreen)
        }
    }

    private fun category(id: String) = Model.shared.subjects.flatMap { it.quizCategories }.single { it.id == id } as QuizCategory
    /**
     * Cast to Question to reach answerForString and plainAnswer.
     */
    private fun questions(id: String) = category(id).questions.loadedQuestions.map { it as Question }

    @Test
    fun hanpukunChoicesResultDisplayBookmarkNextAndBack() {
        val activity = open("反復くん", "革命の始まり")
        val challenge = activity.challengeResolver.challenge
        val view = activity.composeView()
        val first = challenge.currentQuestion
        assertTrue(view.texts().containsAll(first.choices))

        view.click(first.plainAnswer)
        assertEquals(AnswerKind.MARU, challenge.userAnswers.last().answerKind)
        assertTrue(view.texts().containsAll(listOf("【正解】", first.answerExplanation, "タップ")))
        // The top bar's check item comes with the result.
        idle(1000)
        // Compared with the state before the click, so the toggle is checked whichever way the
        // question starts.
        val bookmarked = first.isBookmarked
        view.clickDescribed("チェック")
        assertEquals(!bookmarked, first.isBookmarked)

        // Tapping moves to another question, and the tap prompt stays gone until that question is
        // answered.
        view.click("タップ")
        val second = challenge.currentQuestion
        assertNotEquals(first, second)
        assertFalse("タップ" in view.texts())
        view.click(second.choices.first { it != second.plainAnswer })
        assertEquals(AnswerKind.BATSU, challenge.userAnswers.last().answerKind)
        view.click("タップ")
        // The quiz ends after these two questions, and the idle lets the result screen come up.
        idle(3000)
        assertTrue(challenge.isFinish)
        assertTrue(activity.getString(R.string.qk_challenge_result_retry) in activity.composeView().texts())

        // A fresh open of the same quiz checks that the top bar's Back item finishes the activity.
        val again = open("反復くん", "革命の始まり")
        again.composeView().clickDescribed("Back")
        assertTrue(again.isFinishing)
    }

    @Test
    fun writingIsScoredAndShowsItsResult() {
        val activity = open("英作文", "宗教改革")
        val view = activity.composeView()
        assertTrue(view.texts().toString(), "3〜8語" in view.texts())
        // The text field is the first node that offers SetText. Invoking that action enters the
        // text the way typing would.
        val field = view.nodes().first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("martin luther  began the Reformation"))
        idle()
        view.click("採点開始")
        idle(3000)
        val challenge = activity.challengeResolver.challenge
        assertTrue(challenge.isFinish)
        assertEquals(AnswerKind.MARU, challenge.userAnswers.single().answerKind)
        // The writing result: the total, each perspective and the answer.
        val texts = activity.composeView().texts()
        // The lower case and the double space still score 16/16, and the result shows the answer
        // exactly as it was entered.
        assertTrue(texts.toString(), texts.containsAll(listOf("16/16", "内容 4/4", "martin luther  began the Reformation")))
    }

    /** A choice is right only when it is the answer itself; the written answer of a Writing question is always taken. */
    @Test
    fun choiceScoring() {
        for (q in questions("trainingsekaishihs_7_1")) {
            // Sorting by it != plainAnswer puts the answer first, since false sorts before true.
            // With four choices the expected list is MARU, BATSU, BATSU, BATSU, which also needs
            // the answer to appear exactly once.
            assertEquals(q.id, listOf(AnswerKind.MARU) + List(q.choices.size - 1) { AnswerKind.BATSU },
                q.choices.sortedBy { it != q.plainAnswer }.map { q.answerForString(it) })
        }
        assertEquals(AnswerKind.MARU, questions("trainingsekaishihs_7_2").first().answerForString("anything"))
    }

    /** Local scoring: the word range first, then the model answer (case and spacing aside). */
    @Test
    fun writingScoring() {
        val q = questions("trainingsekaishihs_7_2").first()
        val scoring = WritingScoringUseCaseImpl()
        // With no scoring yet, the total is empty.
        assertEquals("", scoring.totalScore)

        // Leading, trailing and doubled spaces and capitals don't matter: each of the four
        // perspectives scores 4, for a total of 16/16.
        val right = scoring.score(q, " MARTIN Luther began  the reformation ")
        assertTrue(right.preScoring.isPassed)
        assertEquals(listOf(4, 4, 4, 4), right.scores.all.map { it!!.score })
        assertEquals("16/16", scoring.totalScore)

        scoring.score(q, "Calvin began the Reformation")
        // The total follows only the latest scoring, so another name gives 0/16.
        assertEquals("0/16", scoring.totalScore)

        val short = scoring.score(q, "Luther")
        // A single word fails the pre-scoring word range. The reason names the word count and the
        // total stays 0/16.
        assertFalse(short.preScoring.isPassed)
        assertTrue(short.preScoring.reason, "1語" in short.preScoring.reason)
        assertEquals("0/16", scoring.totalScore)
        // The inquiry text starts with the latest input under its answer label.
        assertTrue(scoring.makeInquiryString().startsWith("解答:\nLuther\n"))
    }
}
