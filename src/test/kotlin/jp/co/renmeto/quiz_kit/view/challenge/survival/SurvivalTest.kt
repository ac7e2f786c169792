/*
 * Robolectric tests of survival mode, reached from the launcher StudyActivity by following each
 * started intent through the optional category list to a category's challenge list. There the
 * category is marked fully cleared and the game mode cell starts SurvivalChallengeActivity.
 * Answers are given by tapping the button whose text does or doesn't match the answer. Timer ticks
 * are either fed straight into OnQuestionTimerTick or left to the real timer with wall-clock
 * sleeps. Points, rounds, combos, life, the pinch sound, giving up, game over, the saved rankings,
 * the ranking screen and the composed screen are all checked. Every test must first call
 * openChallengeList, directly or through startSurvival, because that call sets the shared category
 * and list.
 */
package jp.co.renmeto.quiz_kit.view.challenge.survival

import android.content.Intent
import android.media.SoundPool
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import extras.getQuizCategory
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.builder.SurvivalChallengeActivityBuilder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimer
import jp.co.renmeto.quiz_kit.view.menu.categorylist.activity.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.ranking.RankingItem
import jp.co.renmeto.quiz_kit.view.ranking.SurvivalRankingActivity
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSoundPool
import testutil.click
import testutil.clickFirst
import testutil.composeView
import testutil.idle
import testutil.texts

/**
 * Survival mode from the launcher: the game mode cell of a cleared category's challenge list starts
 * SurvivalChallengeActivity; the ranking cell opens SurvivalRankingActivity.
 */
@RunWith(RobolectricTestRunner::class)
class SurvivalTest {
    /**
     * Set by openChallengeList. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var category: QuizCategory
    private lateinit var list: DrillChallengeListActivity

    /**
     * Launcher -> a category's challenge list, with the category cleared (game mode unlocked): the one-category
     * subject's by default, else [categoryCell] of [subject]'s category list.
     */
    private fun openChallengeList(subject: String = "中世ヨーロッパ", categoryCell: String? = null) {
        // Builds the launcher and clicks the subject's text in its compose view. The intent the
        // launcher fired is then read back from its shadow.
        val study = Robolectric.buildActivity(StudyActivity::class.java).setup().get()
        idle()
        study.composeView().click(subject)
        var intent = shadowOf(study).nextStartedActivity
        // Without a category cell the subject opens its challenge list directly. Otherwise the
        // category list comes in between, and its first matching cell is clicked.
        if (categoryCell != null) {
            val categories = Robolectric.buildActivity(DrillStudySubjectActivity::class.java, intent).setup().get()
            idle()
            categories.composeView().clickFirst(categoryCell)
            intent = shadowOf(categories).nextStartedActivity
        }
        list = Robolectric.buildActivity(DrillChallengeListActivity::class.java, intent).setup().get()
        idle()
        // Reads the category back from the intent's extras, so later assertions compare against
        // the same category the list shows.
        category = intent.getQuizCategory() as QuizCategory
        // Counting every question as cleared puts the category in the cleared state that game mode
        // requires.
        category.questions.setClearedQuestionsCountForDebug(category.questionsCount)
    }

    private fun startSurvival(ready: Boolean = true, subject: String = "中世ヨーロッパ", categoryCell: String? = null): SurvivalChallengeActivity {
        openChallengeList(subject, categoryCell)
        list.composeView().click("ゲームモード")
        val intent = shadowOf(list).nextStartedActivity
        val activity = Robolectric.buildActivity(SurvivalChallengeActivity::class.java, intent).setup().get()
        // The ready countdown shows 3, 2 and 1 for about a second each. 3100 ms gets past it, as
        // readyCountsThreeTwoOne times it at 1000 + 1000 + 1100.
        if (ready) idle(3100)
        return activity
    }

    private val SurvivalChallengeActivity.challenge get() = survivalChallenge

    /**
     * Looks up the four choice buttons by resource name. For right it returns the first button
     * whose text equals the answer, otherwise the first whose text differs. A missing id resolves
     * to no view and the !! throws.
     */
    private fun SurvivalChallengeActivity.choice(right: Boolean): Button {
        val answer = challenge.currentQuestion.answer
        return (0..3).map { findViewById<Button>(resources.getIdentifier("qk_challenge_mc_question_user_input_choice${it}_button", "id", packageName))!! }
            .first { (it.text.toString() == answer) == right }
    }

    /** Taps a choice and waits until the next question is up (or the run is over). */
    private fun SurvivalChallengeActivity.answer(right: Boolean) {
        val answered = challenge.userAnswers.size
        choice(right).performClick()
        idle(10)
        // Exactly one new answer must be recorded by the click alone, before the 2500 ms wait for
        // the answer effect and the next question.
        assertEquals(answered + 1, challenge.userAnswers.size)
        idle(2500)
    }

    /** One timer tick as the 100 ms question timer sends it. */
    private fun SurvivalChallengeActivity.tick(passed: Long) = OnQuestionTimerTick(QuestionTimer(20, listOf(), 100), passed, 20_000 - passed)

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun gameModeStartsSurvival() {
        // Left before the countdown ends, so the progress bar and point display still show their
        // starting values.
        val activity = startSurvival(ready = false)
        assertEquals(SurvivalChallengeActivity::class.java.name, activity.intent.component!!.className)
        assertEquals(category.id, activity.challenge.quizCategory.id)
        assertTrue(activity.builder is SurvivalChallengeActivityBuilder)
        val bar = activity.findViewById<ProgressBar>(R.id.qk_challenge_survival_status_progress)!!
        assertEquals(activity.challenge.param.maxLife, bar.max)
        assertEquals(activity.challenge.param.initialLife, bar.progress)
        // Points are shown zero-padded to nine digits.
        assertEquals("000000000", text(activity, R.id.qk_challenge_survival_status_point))
    }

    @Test
    fun readyCountsThreeTwoOne() {
        val activity = startSurvival(ready = false)
        val count = activity.findViewById<TextView>(R.id.qk_challenge_survival_challenge_ready_text)!!
        assertEquals("3", count.text.toString())
        idle(1000)
        assertEquals("2", count.text.toString())
        idle(1000)
        assertEquals("1", count.text.toString())
        idle(1100)
        // Once the countdown ends, the container of the count text has been taken out of the
        // layout.
        assertEquals(null, (count.parent as View).parent)
        assertEquals(activity.challenge.currentQuestion.answer, activity.choice(true).text.toString())
    }

    @Test
    fun rightAnswersAddRoundsAndPoints() {
        val activity = startSurvival()
        activity.answer(true)
        // The first right answer scores 10 for round 1 plus combo 1, which shows as 11.
        assertEquals("000000011", text(activity, R.id.qk_challenge_survival_status_point))
        repeat(9) { activity.answer(true) }
        // 10 right answers: 10 points a round plus the combo each, and the round moves on.
        assertEquals(2, activity.challenge.status.round)
        // Ten right answers in round 1 score the sum of 10 + combo for combo 1 to 10, so 100 + 55
        // = 155.
        assertEquals("000000155", text(activity, R.id.qk_challenge_survival_status_point))
        assertEquals("ROUND 2\nReady?", text(activity, R.id.qk_challenge_survival_question_result_round))
        // The question index starts again at 0 in the new round.
        assertEquals(0, activity.challenge.status.index)
    }

    @Test
    fun wrongAnswersAndTimeCostLife() {
        val activity = startSurvival()
        activity.answer(true)
        activity.choice(false).performClick()
        idle(10)
        // A wrong answer's life change is exactly minus batsuLife, and the combo drops back to 0.
        assertEquals(-activity.challenge.param.batsuLife.toLong(), activity.challenge.diff.life)
        assertEquals(0, activity.challenge.status.combo)
        idle(2500)
        val life = activity.challenge.status.life
        // The tick takes 100 life, and the progress bar shows the new life truncated to Int.
        activity.tick(500)
        assertEquals(life - 100, activity.challenge.status.life)
        assertEquals((life - 100).toInt(), activity.findViewById<ProgressBar>(R.id.qk_challenge_survival_status_progress)!!.progress)
    }

    private fun soundPool(): ShadowSoundPool {
        // Reaches the private SoundPool inside the game's OGG player by reflection. The
        // Robolectric shadow then records which sounds were played.
        val field = GR.OggSoundPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }
        return shadowOf(field.get(GR.i().oggSoundPlayer) as SoundPool)
    }

    @Test
    fun pinchTicksEveryHalfSecond() {
        val activity = startSurvival()
        val pool = soundPool()
        // Marks the tick sound as loaded and wipes the play history, so only plays after this
        // point are counted.
        pool.notifyResourceLoaded(R.raw.qk_challenge_tick, true)
        pool.clearPlayed()
        activity.tick(500)
        assertFalse(activity.challenge.isPinch)
        assertFalse(pool.wasResourcePlayed(R.raw.qk_challenge_tick))
        val challenge = activity.challenge
        // Moves life to exactly a quarter of maxLife. The next tick takes it lower and sets the
        // pinch state.
        challenge.changeTime(challenge.param.maxLife / 4 - challenge.status.life)
        // The first tick in the pinch does not play the sound. The tick at 1000 ms does.
        activity.tick(600)
        assertTrue(challenge.isPinch)
        assertFalse(pool.wasResourcePlayed(R.raw.qk_challenge_tick))
        activity.tick(1000)
        assertTrue(pool.wasResourcePlayed(R.raw.qk_challenge_tick))
    }

    @Test
    fun giveUpSavesTheRecordAndLeaves() {
        val activity = startSurvival()
        activity.answer(true)
        activity.answer(true)
        // The home item opens the pause dialog, and its positive button gives up the run.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.qk_challenge_pause), shadowOf(dialog).title)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        val saved = UserDataRepositoryImpl.shared.loadRankingData(category.id)!!.rankings
        // Two right answers scored 11 + 12 = 23, and that record is found in the saved ranking
        // data.
        assertTrue(saved.any { it.userAnswersCount == 2 && it.point == 23L })
    }

    @Test
    fun gameOverSavesTheRanking() {
        val activity = startSurvival()
        activity.answer(true)
        activity.choice(false).performClick()
        idle(10)
        idle(2500)
        val challenge = activity.challenge
        // Sets life to exactly 100, so the next tick takes the last 100 and ends the run.
        challenge.changeTime(100 - challenge.status.life)
        activity.tick(700)
        assertTrue(challenge.isFinish)
        idle(1000)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.qk_challenge_survival_question_result_game_over)!!.visibility)
        assertNotNull(challenge.result)
        // The saved run holds three answers for the one right and one wrong tap: one more answer
        // is recorded as the run ends. Its 11 points come from the one right answer.
        val ranking = category.survival.rankings.first { it.userAnswersCount == 3 }
        assertEquals(11L, ranking.point)
        assertEquals(1, ranking.maruCount)
        val saved = UserDataRepositoryImpl.shared.loadRankingData(category.id)!!.rankings
        assertTrue(saved.any { it.userAnswersCount == 3 && it.point == 11L })
    }

    @Test
    fun aRunWithNoPointsStillRanks() {
        val activity = startSurvival()
        // A single wrong answer scores nothing. The run then ends by the same drop of life to 0 as
        // in gameOverSavesTheRanking.
        activity.answer(false)
        val challenge = activity.challenge
        challenge.changeTime(100 - challenge.status.life)
        activity.tick(700)
        assertTrue(challenge.isFinish)
        idle(1000)
        // Ten unplayed places hold 0 points too: the played run ranks above them.
        assertTrue(category.survival.rankings.any { it.isValid && it.point == 0L })
    }

    @Test
    fun rankingScreenListsScoresBestFirstAndShares() {
        openChallengeList()
        // Three scores are added out of order and saved before the ranking screen opens, so the
        // screen reads them from storage.
        listOf(120L, 900L, 450L).forEach { category.survival.addRanking(SurvivalRanking(12, 15, it)) }
        UserDataRepositoryImpl.shared.saveRankingData(category.survival, category.id)
        list.composeView().click("ハイスコア")
        val activity = Robolectric.buildActivity(SurvivalRankingActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val adapter = activity.findViewById<ListView>(android.R.id.list)!!.adapter
        val points = (0 until adapter.count).map { (adapter.getItem(it) as RankingItem).ranking.point }
        // The list must come out best first, with the three added scores leading.
        assertEquals(points.sortedDescending(), points)
        assertEquals(listOf(900L, 450L, 120L), points.take(3))
        // The first row shows place 1 and the top ranking's formatted points.
        val row = adapter.getView(0, null, activity.findViewById(android.R.id.list))
        assertEquals("1", row.findViewById<TextView>(R.id.qk_ranking_place)!!.text.toString())
        assertEquals(category.survival.rankings[0].pointString, row.findViewById<TextView>(R.id.qk_ranking_point)!!.text.toString())

        // The share item starts a chooser. The text of its wrapped intent must contain the top
        // score.
        shadowOf(activity).clickMenuItem(R.id.qk_menu_share_ranking)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val message = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(message, message.contains(category.survival.rankings[0].pointString))
    }

    @Test
    fun composedSurvivalScreenRuns() {
        // The HanpukunMC category is a composed type: with the shipped toggle its survival run is the composed screen.
        val activity = startSurvival(subject = "フランス革命と英作文", categoryCell = "反復くん")
        // The category's type uses the composed screen, so the texts and clicks below go through
        // the compose view rather than the button layout.
        assertTrue(activity.shouldShowComposedChallengeScreen)
        val screen = activity.composeView()
        assertTrue(screen.texts().containsAll(listOf("000000000", "パス", activity.challenge.currentQuestion.answer)))
        // With the choreographer paused, frame callbacks run only as the idle calls advance the
        // clock.
        ShadowChoreographer.setPaused(true)
        screen.click(activity.challenge.currentQuestion.answer)
        idle(800)
        assertEquals(11L, activity.challenge.status.point)
        assertTrue(screen.texts().toString(), "000000011" in screen.texts())
        // The clock takes life once a tick, and the screen's life follows it.
        val life = activity.challenge.status.life
        // The survival timer uses real time, so a wall-clock sleep is needed before any life is
        // lost.
        Thread.sleep(500)
        idle(10)
        assertTrue(activity.challenge.status.life < life)
        // The screen's UI state holds life as an Int that follows the challenge's life.
        assertEquals(activity.challenge.status.life.toInt(), activity.survivalViewModel!!.uiState.value.life)
    }

    @Test
    fun pauseAndResumeKeepTheComposedQuestion() {
        val activity = startSurvival(subject = "フランス革命と英作文", categoryCell = "反復くん")
        val question = activity.survivalViewModel!!.uiState.value.question
        val instrumentation = android.app.Instrumentation()
        instrumentation.callActivityOnPause(activity)
        instrumentation.callActivityOnResume(activity)
        idle(10)
        // assertSame demands the very same question object after pause and resume, not a new
        // question of equal content.
        assertSame(question, activity.survivalViewModel!!.uiState.value.question)
    }

    // --- rules ---

    @Test
    fun lifeIsTimeBetweenZeroAndTheCeiling() {
        openChallengeList()
        val challenge = SurvivalChallenge(category)
        val param = challenge.param
        // This category's survival parameters are the multiple-choice description set.
        assertEquals(SurvivalChallengeParam.MC_DESCRIPTION_PARAM, param)
        assertEquals(param.initialLife.toLong(), challenge.status.life)
        // Adding maxLife on top of the starting life clamps at maxLife.
        challenge.changeTime(param.maxLife.toLong())
        assertEquals(param.maxLife.toLong(), challenge.status.life)
        challenge.addUserAnswer(UserAnswer(challenge.currentQuestion, AnswerKind.BATSU, ""))
        assertEquals(param.maxLife.toLong() - param.batsuLife, challenge.status.life)
        // Taking away a full maxLife clamps at 0, and life 0 ends the run.
        challenge.changeTime(-param.maxLife.toLong())
        assertEquals(0L, challenge.status.life)
        assertTrue(challenge.isFinish)
    }

    @Test
    fun lifeRunsDownWithTheClock() {
        val activity = startSurvival()
        val challenge = activity.challenge
        val life = challenge.status.life
        // Real time is measured because the timer ticks on wall-clock time. Life lost has to be
        // between one tick and the time elapsed plus one tick.
        val start = System.currentTimeMillis()
        Thread.sleep(1000)
        idle(10)
        val elapsed = System.currentTimeMillis() - start
        val lost = life - challenge.status.life
        // The 100 ms timer takes 100 ms a tick: never more life than time passed (plus one tick).
        assertTrue("lost $lost in $elapsed ms", lost in 100..(elapsed + 100))
    }

    @Test
    fun roundsAreTenQuestionsAndPointsGrowWithRoundAndCombo() {
        openChallengeList()
        val challenge = SurvivalChallenge(category)
        // A round's answer count is QUESTIONS_PER_ROUND, which is 10.
        assertEquals(SurvivalChallenge.QUESTIONS_PER_ROUND, challenge.answerCount)
        val first = challenge.collectAllQuestions()
        assertEquals(10, first.size)
        repeat(10) {
            challenge.addUserAnswer(UserAnswer(challenge.currentQuestion, AnswerKind.MARU, ""))
            challenge.goNext()
        }
        assertEquals(2, challenge.status.round)
        assertEquals(0, challenge.status.index)
        // Ten right answers in round 1 score 155, as in rightAnswersAddRoundsAndPoints.
        assertEquals(155L, challenge.status.point)
        challenge.addUserAnswer(UserAnswer(challenge.currentQuestion, AnswerKind.MARU, ""))
        // The combo carries across rounds. The 11th right answer scores 2 × 10 for round 2 plus
        // combo 11, which is 31.
        assertEquals(2L * 10 + 11, challenge.diff.point)
    }

    @Test
    fun rankingsKeepTheBestTenInOrderAndSurviveSaving() {
        openChallengeList()
        val survival = QuizCategorySurvival()
        // A new ranking table's first place holds no valid run yet.
        assertFalse(survival.rankings[0].isValid)
        (1..12).forEach { survival.addRanking(SurvivalRanking(it, it, it * 100L)) }
        // Of twelve runs scoring 100 to 1200, only the best ten remain, from 1200 down to 300.
        assertEquals((12 downTo 3).map { it * 100L }, survival.rankings.map { it.point })
        UserDataRepositoryImpl.shared.saveRankingData(survival, "survival-test")
        // Saving under an id and loading it back gives the same points in the same order.
        assertEquals(survival.rankings.map { it.point }, UserDataRepositoryImpl.shared.loadRankingData("survival-test")!!.rankings.map { it.point })
    }
}
