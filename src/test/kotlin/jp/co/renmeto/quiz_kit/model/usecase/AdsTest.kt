/*
 * Checks ad placement and ad tracking by driving real activities under Robolectric, starting from
 * the launcher. The navigation helpers read the intent each screen started, build that activity
 * from it and then idle, so every step follows the app's own route. Ad-free runs add a test
 * purchase to the billing client and restore through the shared billing use case, and the @After
 * hook empties the store and restores again before the next test. Visible spots are found by
 * walking the view tree for shown AdView instances, and tracking is read back from the log lines
 * under the tracker's tag.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import adinfo.AdInfoCallback
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import jp.co.renmeto.app_kit.ad.AdActivity
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.protocol.IStudyObject
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ClassicalChallengeListViewModel
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ResultContent
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import jp.obnotia.sscore.adid.SSCoreAdIdProvider
import jp.obnotia.sscore.adid.SSCoreFailedToGetAdInfoException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testutil.click
import testutil.composeView
import testutil.idle
import testutil.texts

/**
 * The ads over the ad library's stand-in (placeholder views, no network), from the launcher: the
 * list's house cell, the challenge and result footer, the interstitial before the next challenge,
 * the tracker; then which spots show where, and none once the app is ad-free.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    @After
    fun clearStore() {
        BillingClient.testPurchases.clear()
        // Restore runs against the emptied store, so the shared billing state is rebuilt from no
        // purchases.
        BillingUseCaseImpl.shared.restore {}
    }

    /** The store holds a plan; restoring records it, as after a purchase. */
    private fun adFree() {
        // The purchase carries the HonkiPlan product id. The assertion below stops the test early
        // if restoring didn't turn on ad-free.
        BillingClient.testPurchases += Purchase(listOf(BillingProductType.HonkiPlan.id), "t")
        BillingUseCaseImpl.shared.restore {}
        assertTrue(UserDataRepositoryImpl.shared.isEnableAdFree)
    }

    private fun nextController(from: Activity): ActivityController<Activity> {
        // Robolectric records started activities instead of launching them. The recorded intent
        // names the class to build, and setup runs create, start and resume before the idle.
        val intent: Intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().also { idle() }
    }

    private fun next(from: Activity): Activity = nextController(from).get()

    /** Launcher -> 中世ヨーロッパ's challenge list (not the first subject, so it has a top cell). */
    private fun openList(): DrillChallengeListActivity {
        // Idling after setup lets the launcher's composed list lay out before its subject cell is
        // clicked by its text.
        val launcher = Robolectric.buildActivity(StudyActivity::class.java).setup().get()
        idle()
        launcher.composeView().click("中世ヨーロッパ")
        return next(launcher) as DrillChallengeListActivity
    }

    /**
     * Picks the first quiz by sending QuizSelected(0) straight to the list's view model instead of
     * tapping a cell. The long idle lets the challenge open before its questions are read.
     */
    private fun startChallenge(): ChallengeActivity {
        val list = openList()
        (list.viewModel as ClassicalChallengeListViewModel).send(ResultContent.QuizSelected(0))
        return (next(list) as ChallengeActivity).also { idle(5000) }
    }

    /** Answers every question right with its choice button, then next; waits for the result. */
    private fun ChallengeActivity.answerAll() {
        // Loops until the challenge has a result. It needs the four-button multiple-choice layout,
        // because first throws when no button's label equals the question's plainAnswer.
        while (challengeResolver.challenge.result == null) {
            val q = challengeResolver.challenge.currentQuestion as Question
            val ids = listOf(R.id.qk_challenge_mc_question_user_input_choice0_button, R.id.qk_challenge_mc_question_user_input_choice1_button,
                R.id.qk_challenge_mc_question_user_input_choice2_button, R.id.qk_challenge_mc_question_user_input_choice3_button)
            ids.map { findViewById<Button>(it)!! }.first { it.text.toString() == q.plainAnswer }.performClick()
            // These waits let the answer effect and the move to the next question play out before
            // the next button and the next round read the screen.
            idle(2000)
            findViewById<View>(R.id.qk_challenge_question_result_study_next_button)!!.performClick()
            idle(3000)
        }
        idle(5000)
    }

    /**
     * Lists a view and all its descendants depth first, each view before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
    /**
     * isShown also needs every ancestor to be visible, so a hidden container hides its banners.
     * Each banner is reported by its spot's name.
     */
    private fun Activity.adSpots() = window.decorView.all().filterIsInstance<AdView>().filter { it.isShown }.map { it.adSpot.name }
    private fun tracked() = ShadowLog.getLogsForTag(AccessAnalysisTracker.TAG).map { it.msg }

    @Test
    fun houseCellOpensMoreAppsAndIsTracked() {
        adFree()
        val list = openList()
        val banner = list.window.decorView.all().filterIsInstance<AdaptiveListBannerView>().single()
        // While ad-free, the list banner has no spot, so the cell is the house cell rather than an
        // ad.
        assertNull(banner.model.spot)
        ShadowLog.clear()
        list.composeView().click("ほかのアプリ")
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("file:///android_asset/html/more_apps.html", intent.dataString)
        // The failure messages print the whole log. Both a click event and a separate more_apps
        // event must have been tracked.
        assertTrue(tracked().toString(), tracked().any { it.contains("house_ad") && it.endsWith("/more_apps/click") })
        assertTrue(tracked().toString(), tracked().any { it.contains("more_apps at/") })
    }

    @Test
    fun footerOnChallengeAndResult() {
        ShadowLog.clear()
        val challenge = startChallenge()
        // The question screen shows exactly one visible spot, and the page event is logged when
        // the challenge opens.
        assertEquals(listOf("footer_banner"), challenge.adSpots())
        assertTrue(tracked().toString(), tracked().any { it.startsWith("page") && "challenges/" in it })
        challenge.answerAll()
        // Confirms that the result screen is up before checking that the footer stays on it.
        assertTrue(challenge.composeView().texts().toString(), "次へ" in challenge.composeView().texts())
        assertTrue(challenge.adSpots().toString(), "footer_banner" in challenge.adSpots())
        assertTrue(tracked().toString(), tracked().any { it.startsWith("page") && "challenge_results/" in it })
    }

    @Test
    fun interstitialBeforeTheNextChallenge() {
        val list = openList()
        (list.viewModel as ClassicalChallengeListViewModel).send(ResultContent.QuizSelected(0))
        // The controller is kept so that the same challenge can later be paused and resumed, as
        // when coming back from the ad.
        val controller = nextController(list)
        idle(5000)
        val challenge = controller.get() as ChallengeActivity
        challenge.answerAll()
        // Loaded on the last question, since a next challenge follows.
        assertTrue(challenge.interstitialAdUseCase.hasNextAd)
        challenge.composeView().click("次へ")
        // The ad takes the screen and the next question waits; once it closes, the challenge resumes and starts it.
        assertEquals(AdActivity::class.java.name, shadowOf(challenge).nextStartedActivity.component!!.className)
        // The pending flag holds back the next question while the ad activity covers the
        // challenge.
        assertTrue(challenge.activityState.pendingStartQuestion)
        // Pausing and then resuming acts like the ad closing. The resume runs the held-back start
        // and the loaded ad is used up.
        controller.pause().resume()
        idle(5000)
        assertFalse(challenge.activityState.pendingStartQuestion)
        assertFalse(challenge.interstitialAdUseCase.hasNextAd)
        // The current question now belongs to quiz trainingsekaishihs_2_1_2, so the resumed
        // challenge has moved on to another quiz.
        assertEquals("trainingsekaishihs_2_1_2", (challenge.challengeResolver.challenge.currentQuestion as Question).quizID)
    }

    @Test
    fun spotsPerStudyObject() {
        val ads = BannerAdUseCaseImpl(openList())
        val subject = Model.shared.subjects.first { it.id == "trainingsekaishihs_2" }
        val category = subject.quizCategories.first()
        // Each model becomes its spot's name, or its title when it has no spot, and a null entry
        // stays null. With ads on, a category's challenge list gets the more-apps banner on top
        // and the list banner second.
        fun spots(study: IStudyObject, screen: ScreenType) = ads.createAdBannerModels(study, screen).map { it?.spot?.name ?: it?.title }
        // The app's style keeps a subject's top free (NinjaStyle.canAddMoreAppsOnStudySubjectFor).
        assertEquals(listOf(null, "list_banner"), spots(subject, ScreenType.CategoryList))
        assertEquals(listOf("more_apps_banner", "list_banner"), spots(category, ScreenType.ChallengeList))
        // Ad-free: no spot; a category's top falls back to the house cell.
        adFree()
        assertEquals(listOf(null, null), spots(subject, ScreenType.CategoryList))
        assertEquals(listOf("ほかのアプリ", null), spots(category, ScreenType.ChallengeList))
    }

    @Test
    fun adFreeHidesEverySpot() {
        adFree()
        val list = openList()
        assertEquals(emptyList<String>(), list.adSpots())
        val challenge = startChallenge()
        // The challenge has no footer view at all, rather than a hidden one.
        assertNull(challenge.footerAdView)
        challenge.answerAll()
        assertEquals(emptyList<String>(), challenge.adSpots())
        assertFalse(challenge.interstitialAdUseCase.hasNextAd)
        // After the result, no interstitial is loaded and no result banner is kept.
        assertNull(challenge.bannerAdUseCase.challengeResultBanner)
    }

    @Test
    fun adIdAnswersAsADeviceWithoutPlayServices() {
        val provider = SSCoreAdIdProvider.getInstance(RuntimeEnvironment.getApplication())
        var error: Exception? = null
        provider.loadAdInfo(AdInfoCallback { error = it })
        // Polls up to 50 times, sleeping 20 ms and idling each time, which gives the asynchronous
        // callback about a second to report. After that the error's type and message must match,
        // no ad id is given and limited tracking is reported as on.
        repeat(50) { if (error == null) { Thread.sleep(20); idle() } }
        assertTrue(error is SSCoreFailedToGetAdInfoException)
        assertEquals("Google Play services is not available. status=1", error!!.message)
        assertFalse(provider.getAdId().isPresent())
        assertTrue(provider.isLimitAdTrackingEnabled())
    }
}
