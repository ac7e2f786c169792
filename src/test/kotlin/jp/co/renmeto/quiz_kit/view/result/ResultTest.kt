/*
 * Drives a challenge end to end under Robolectric and checks its result screen. Each UI test
 * follows started intents from the launcher to the challenge list and then to the first quiz. It
 * answers questions by clicking the real choice buttons, then inspects the challenge's result, the
 * interstitial fragment, the played sounds and the HTML loaded into the result WebView. The
 * helpers chain together: startChallenge relies on next to build each started activity from the
 * previous one's queued intent, and answer must run before any result is read. Every click is
 * followed by an idle wait so posted work finishes before assertions. The last test skips the UI
 * and builds QuizChallenge objects directly to check the scoring, record-time and button rules.
 */
package jp.co.renmeto.quiz_kit.view.result

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.media.SoundPool
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import app.challenge.result.ChallengeResultInterstitial
import app.challenge.result2.ChallengeResultWebContent
import ja.DeepLinkConfig
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ClassicalChallengeListViewModel
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ResultContent
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testutil.click
import testutil.composeView
import testutil.idle
import testutil.texts
import testutil.withFeatures

/**
 * The result of a challenge started from the launcher (subject 中世ヨーロッパ, category
 * trainingsekaishihs_2_1: two MC quizzes of three questions), answered through the activity's own
 * choice buttons and next button.
 */
@RunWith(RobolectricTestRunner::class)
class ResultTest {
    /**
     * Pops the intent the activity last started from its shadow's queue and loads the class named
     * in its explicit component by reflection. It then runs that activity through setup() and
     * idles. It throws if nothing was started or the intent has no component.
     */
    private fun next(from: Activity): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity
        // Class.forName yields Class<*>, so the cast to Class<Activity> is unchecked.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** Launcher -> challenge list -> the category's first quiz. */
    private fun startChallenge(): ChallengeActivity {
        // setup() runs the launcher through create, start and resume, so its compose content
        // exists before idle() and the click.
        val launcher = Robolectric.buildActivity(StudyActivity::class.java).setup().get()
        idle()
        launcher.composeView().click("中世ヨーロッパ")
        val list = next(launcher) as DrillChallengeListActivity
        (list.viewModel as ClassicalChallengeListViewModel).send(ResultContent.QuizSelected(0))
        // The longer wait lets the challenge finish opening before answer() reads its current
        // question.
        return (next(list) as ChallengeActivity).also { idle(5000) }
    }

    /** Answers each question right or wrong with its choice button, then taps next; waits for the result. */
    private fun ChallengeActivity.answer(vararg right: Boolean) {
        for (r in right) {
            // The question is read again on each pass because tapping next advances the challenge.
            val q = challengeResolver.challenge.currentQuestion as Question
            val ids = listOf(R.id.qk_challenge_mc_question_user_input_choice0_button, R.id.qk_challenge_mc_question_user_input_choice1_button,
                R.id.qk_challenge_mc_question_user_input_choice2_button, R.id.qk_challenge_mc_question_user_input_choice3_button)
            // Clicks the first button whose text matches plainAnswer when r is true, or the first
            // that doesn't when r is false. For answer(true, false, true) that is right, wrong,
            // right. first throws if no button fits, for example when no choice shows the answer.
            ids.map { findViewById<Button>(it)!! }.first { (it.text.toString() == q.plainAnswer) == r }.performClick()
            idle(2000)
            findViewById<View>(R.id.qk_challenge_question_result_study_next_button)!!.performClick()
            idle(3000)
        }
        // The final wait lets the result screen and its interstitial appear after the last
        // question.
        idle(5000)
    }

    /** Whether the sound effect [resId] was asked for (the pool's load is completed here, as a device would). */
    private fun played(resId: Int): Boolean {
        val player = GR.instance().oggSoundPlayer
        // The pool is a private field of the player, read by reflection; this breaks if the field
        // is renamed.
        val pool = player.javaClass.getDeclaredField("soundPool").apply { isAccessible = true }.get(player) as SoundPool
        // The load notification must come before the played check, so any play that waits for
        // loading to finish is counted.
        shadowOf(pool).notifyResourceLoaded(resId, true)
        return shadowOf(pool).wasResourcePlayed(resId)
    }

    private fun ChallengeActivity.webView(): WebView {
        // Depth-first search over the view tree that returns the first WebView found, or null when
        // there is none.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(composeView())!!
    }

    @Test
    fun scoreAndResultImageWithTheirSounds() {
        val challenge = startChallenge()
        challenge.answer(true, false, true)
        // result stays null until every question is answered, so the !! also checks that answer()
        // reached the end.
        val result = challenge.challengeResolver.challenge.result!!
        // 2 of 3 right: 2 points (1 a question), level 2*5/3 = 3
        assertEquals(2, result.score)
        assertEquals(3, result.level)
        // One wrong answer is enough to leave the quiz uncleared.
        assertFalse(result.isClear)
        // The collected texts are the failure message, so a miss shows what the screen held.
        assertTrue(challenge.composeView().texts().toString(), challenge.composeView().texts().containsAll(listOf("トップへ", "もう一度", "次へ")))
        // the style's interstitial shows the score and the level's image; its level sound, then the image-move sound
        val dialog = challenge.fragmentManager.findFragmentByTag("resultInterstitial") as ChallengeResultInterstitial
        val view = dialog.view!!
        val score = view.findViewById<TextView>(R.id.qk_challenge_result_interstitial_challenge_result_score)!!.text.toString()
        // Checks only that the score text contains "2", not its exact wording.
        assertTrue(score, "2" in score)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.qk_challenge_result_interstitial_challenge_result_image)!!.visibility)
        assertTrue(played(R.raw.qk_challenge_result_level_3))
        assertTrue(played(R.raw.qk_challenge_result_image_move))
    }

    @Test
    fun webContentCellsBookmarkInquiryAndOpen() {
        val challenge = startChallenge()
        challenge.answer(true, false, true)
        val webView = challenge.webView()
        // The shadow keeps the last HTML passed to loadDataWithBaseURL; the cell and image checks
        // search that string.
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        val answers = challenge.challengeResolver.challenge.userAnswers
        // Each answered question must have its own clickable cell, keyed by question id.
        answers.forEach { assertTrue(it.question.id, "id='clickCell_${it.question.id}'" in html) }
        // With answers right, wrong, right, the page holds two maru images and one batsu image.
        assertEquals(2, Regex("answer_maru_36").findAll(html).count())
        assertEquals(1, Regex("answer_batsu_36").findAll(html).count())
        // The page's JavaScript bridge is the object registered under the name appHandler; calling
        // it directly stands in for clicks inside the page.
        val page = shadowOf(webView).getJavascriptInterface("appHandler") as ChallengeResultWebContent
        // Index 1 is the question answered wrongly in this run.
        val question = answers[1].question
        // bookmark toggle from the cell's checkbox
        page.changeIsBookmarked(question.id, true)
        assertTrue(question.isBookmarked)
        page.changeIsBookmarked(question.id, false)
        assertFalse(question.isBookmarked)
        // inquiry opens the mailer about that question (a mail app is installed here)
        val mailer = android.content.ComponentName("mail.app", "mail.app.Compose")
        // Registers an activity for SENDTO with the mailto scheme so the inquiry intent resolves
        // to something.
        shadowOf(challenge.packageManager).addActivityIfNotPresent(mailer)
        shadowOf(challenge.packageManager).addIntentFilterForActivity(mailer,
            android.content.IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        page.inquiry(question.id)
        idle()
        val mail = shadowOf(challenge).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The mail subject must name the question's id.
        assertTrue(question.id in mail.getStringExtra(Intent.EXTRA_SUBJECT)!!)
        // the shipped category has no gallery and the deep link is off: opening a cell goes nowhere
        page.clickCell(question.id)
        idle()
        // No new intent after clickCell means the click started nothing.
        assertNull(shadowOf(challenge).nextStartedActivity)
    }

    @Test
    fun retryNextCertificateAndTop() {
        val challenge = startChallenge()
        // Three right answers out of three make the result clear.
        challenge.answer(true, true, true)
        assertTrue(challenge.challengeResolver.challenge.result!!.isClear)
        challenge.composeView().click("もう一度")
        idle(5000)
        // Retry restarts the same quiz, the category's first quiz, from its first question.
        assertEquals("trainingsekaishihs_2_1_1", (challenge.challengeResolver.challenge.currentQuestion as Question).quizID)
        // Retry also starts with an empty answer list.
        assertEquals(0, challenge.challengeResolver.challenge.userAnswers.size)
        challenge.answer(true, true, true)
        challenge.composeView().click("次へ")
        idle(5000)
        // Next moves to the category's second quiz.
        assertEquals("trainingsekaishihs_2_1_2", (challenge.challengeResolver.challenge.currentQuestion as Question).quizID)
        // clearing the category's last quiz brings its award certificate
        challenge.answer(true, true, true)
        assertNotNull(challenge.challengeResolver.challenge.result!!.awardCertificate)
        val certificate = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(certificate)
        assertTrue(certificate.isShowing)
        // The certificate dialog is dismissed before the top button is clicked.
        certificate.dismiss()
        challenge.composeView().click("トップへ")
        // "トップへ" starts the launcher and finishes the challenge activity.
        assertEquals(StudyActivity::class.java.name, shadowOf(challenge).nextStartedActivity.component!!.className)
        assertTrue(challenge.isFinishing)
    }

    /** With deep links switched on, a cell's arrow opens the dictionary app at its question; with no app to take it, the store dialog offers the store. */
    @Test
    fun deepLinkOpensTheAppOrOffersTheStore() = withFeatures(DeepLinkConfig(deepLink = true)) {
        val challenge = startChallenge()
        challenge.answer(true, false, true)
        val question = challenge.challengeResolver.challenge.userAnswers[1].question
        // With deep links on, the wrongly answered question's cell carries the arrow class.
        assertTrue("class='arrow' id='clickCell_${question.id}'" in shadowOf(challenge.webView()).lastLoadDataWithBaseURL.data)
        val page = shadowOf(challenge.webView()).getJavascriptInterface("appHandler") as ChallengeResultWebContent
        // The first click happens with no dictionary app installed, so the dialog offering the app
        // appears instead.
        page.clickCell(question.id)
        idle()
        assertTrue(challenge.composeView().texts().toString(), "英和辞典で調べる" in challenge.composeView().texts())
        challenge.composeView().click("ストアへ")
        // The store button opens the market details URI for the dictionary package and closes the
        // dialog.
        assertEquals("market://details?id=jp.co.renmeto.dictionaryeiwa", shadowOf(challenge).nextStartedActivity.dataString)
        assertFalse("英和辞典で調べる" in challenge.composeView().texts())
        val dictionary = ComponentName("jp.co.renmeto.dictionaryeiwa", "jp.co.renmeto.dictionaryeiwa.Main")
        // Once an activity takes VIEW intents for the dictionary scheme, the same click opens it
        // directly.
        shadowOf(challenge.packageManager).addActivityIfNotPresent(dictionary)
        shadowOf(challenge.packageManager).addIntentFilterForActivity(dictionary,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("jp.co.renmeto.dictionaryeiwa") })
        page.clickCell(question.id)
        idle()
        // The search word is the question's description, trimmed and then percent-encoded by
        // Uri.encode.
        assertEquals("jp.co.renmeto.dictionaryeiwa://search?word=" + Uri.encode(question.description.trim()),
            shadowOf(challenge).nextStartedActivity.dataString)
    }

    /**
     * Rules of the result: record time only for an all-right run of a timed category, and only when faster; next stops at
     * the last quiz; a category's test quiz offers retry but no next.
     */
    @Test
    fun newRecordTimeAndNextRetryRules() {
        // Gathers every category of every subject; the cast fails if a category isn't a
        // QuizCategory.
        val categories = Model.shared.subjects.flatMap { it.quizCategories }.map { it as QuizCategory }
        val timed = categories.first { it.id == "trainingsekaishihs_1_2" }.quizzes.loadedQuizzes
        // Builds a challenge for the quiz, adds one answer of the given kind per question, adds
        // the elapsed time and computes the result.
        fun run(quiz: Quiz, ms: Long, kind: AnswerKind = AnswerKind.MARU) = QuizChallenge(quiz).apply {
            repeat(answerCount) { addUserAnswer(UserAnswer(currentQuestion, kind, "")) }
            addAnsweringMillTime(ms)
            calculateResult()
        }.result!!
        // The order matters because the timed quiz keeps its best time across runs. 9000 ms sets
        // the first record, 12000 ms is slower, and 5000 ms beats 9000 ms.
        assertTrue(run(timed[0], 9000).isNewRecordTime)
        assertFalse(run(timed[0], 12000).isNewRecordTime)
        assertTrue(run(timed[0], 5000).isNewRecordTime)
        // All wrong at only 1000 ms still sets no record, and gives level 0 and score 0.
        val wrong = run(timed[0], 1000, AnswerKind.BATSU)
        assertFalse(wrong.isNewRecordTime)
        assertEquals(0, wrong.level)
        assertEquals(0, wrong.score)
        val untimed = categories.first { it.id == "trainingsekaishihs_2_1" }.quizzes.loadedQuizzes
        assertFalse(run(untimed[0], 1000).isNewRecordTime)
        // All right in an untimed category gives level 3*5/3 = 5 but never a record time.
        assertEquals(5, run(untimed[0], 1000).level)
        assertEquals("trainingsekaishihs_1_2_2", (QuizChallenge(timed[0]).nextChallenge as QuizChallenge).quiz.id)
        // The timed category's last quiz has no next challenge; retry gives back the same quiz.
        assertNull(QuizChallenge(timed.last()).nextChallenge)
        assertEquals(timed.last().id, (QuizChallenge(timed.last()).retryChallenge as QuizChallenge).quiz.id)
        val quizButtons = QuizChallenge(untimed[0]).buildChallengeService()
        assertTrue(quizButtons.hasGotoTopButton && quizButtons.hasRetryButton && quizButtons.hasNextButton)
        // The category's specialQuiz offers top and retry but no next button.
        val testButtons = QuizChallenge(untimed[0].quizCategory.quizzes.specialQuiz).buildChallengeService()
        assertTrue(testButtons.hasGotoTopButton && testButtons.hasRetryButton && !testButtons.hasNextButton)
    }
}
