package jp.co.renmeto.quiz_kit.view.menu.categorylist

import android.content.Intent
import extras.getQuizCategory
import intents.QuizIntentReader
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.gallery.GalleryKanjiKakiQuestionsActivity
import jp.co.renmeto.quiz_kit.view.menu.categorylist.activity.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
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
import testutil.click
import testutil.clickFirst
import testutil.clickDescribed
import testutil.composeView
import testutil.idle
import testutil.texts

/**
 * The category list (DrillStudySubjectActivity), opened from the launcher by tapping the subject with several
 * categories: each of its jobs through the real activity, view model, router and screen.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryListTest {

    /** Taps 古代の世界 on the launcher and builds the category list it starts; [root] as the first screen of its task. */
    private fun open(root: Boolean = false): DrillStudySubjectActivity {
        val launcher = Robolectric.buildActivity(StudyActivity::class.java).setup().get()
        idle()
        launcher.composeView().click("古代の世界")
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(DrillStudySubjectActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(DrillStudySubjectActivity::class.java, intent)
        shadowOf(controller.get()).setIsTaskRoot(root)
        return controller.setup().get().also { idle() }
    }

    private fun DrillStudySubjectActivity.next(): Intent = shadowOf(this).nextStartedActivity

    private fun Intent.opens(cls: Class<*>) = assertEquals(cls.name, component!!.className)

    @Test
    fun quizCategoryOpensItsChallengeList() {
        val activity = open()
        activity.composeView().clickFirst("古代オリエント")
        val intent = activity.next()
        intent.opens(DrillChallengeListActivity::class.java)
        assertEquals("trainingsekaishihs_1_1", intent.getQuizCategory()!!.id)
    }

    @Test
    fun soundButtonTogglesTheSavedSettingAndTheMusic() {
        val activity = open()
        val before = UserDataRepositoryImpl.shared.isSoundOn
        activity.composeView().clickDescribed("サウンド")
        val state = activity.viewModel.uiState.value
        assertEquals(!before, UserDataRepositoryImpl.shared.isSoundOn)
        assertEquals(listOf(BarItem.Volume(!before)), state.barItems)
        assertEquals(!before, state.bgmResId != null)
    }

    @Test
    fun bottomMenuOpensTestQuizBookmarksAndLastCategory() {
        val activity = open()
        val view = activity.composeView()

        view.click("古代オリエント") // 0: the subject's test quiz (the last cell with that name)
        val quiz = QuizIntentReader.read(activity, activity.next().apply { opens(QuizChallengeActivity::class.java) })
        assertEquals("trainingsekaishihs_1_1_test", quiz.id)

        view.click("ブックマーク") // 1: no bookmarks yet, so a dialog until OK
        assertTrue(view.texts().toString(), "ブックマークした問題はありません。" in view.texts())
        assertNull(shadowOf(activity).nextStartedActivity)
        view.click("OK")
        assertFalse("ブックマークした問題はありません。" in view.texts())
        val category = Model.shared.subjects.flatMap { it.quizCategories }.first { it.id == "trainingsekaishihs_1_2" } as QuizCategory
        category.bookmarks.setIsBookmarked(category.questions.loadedQuestions.first(), true)
        view.click("ブックマーク") // with one, the list of the category that holds it
        assertEquals("trainingsekaishihs_1_2", activity.next().apply { opens(DrillChallengeListActivity::class.java) }.getQuizCategory()!!.id)

        view.click("古代ギリシア・ローマ") // 2: the subject's last category
        assertEquals("trainingsekaishihs_1_2", activity.next().apply { opens(DrillChallengeListActivity::class.java) }.getQuizCategory()!!.id)
    }

    @Test
    fun htmlMenuOpensItsPage() {
        val activity = open()
        activity.composeView().click("利用規約")
        val intent = activity.next()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("file:///android_asset/html/terms_of_use.html", intent.dataString)
    }

    @Test
    fun promotionOpensThePurchaseDialog() {
        // The shipped setting ("top") shows the promotion on the list that is the first screen of its task.
        val activity = open(root = true)
        val view = activity.composeView()
        view.click(BillingProductType.entries.map { it.text }.first { it in view.texts() })
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("billingProductDialog"))
    }

    @Test
    fun adBannerShowsTheListSpot() {
        // With the shipped style a subject's list has no top banner, only the bottom list banner.
        val view = open().composeView()
        val banner = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<AdaptiveListBannerView>().single()
        assertEquals(ScreenType.CategoryList, banner.model.screen)
        assertEquals("list_banner", banner.model.spot!!.name)
        assertTrue((banner.getChildAt(0) as AdView).isLoaded)
    }

    @Test
    fun galleryCellOpensTheGallery() {
        val activity = open()
        activity.composeView().click("ポリスとローマ帝国")
        val intent = activity.next()
        intent.opens(GalleryKanjiKakiQuestionsActivity::class.java)
        assertEquals("trainingsekaishihs_1_2", intent.getQuizCategory()!!.id)
    }

    @Test
    fun backLeavesTheList() {
        val activity = open()
        activity.composeView().clickDescribed("Back")
        assertTrue(activity.isFinishing)
    }

    /** Whether the list is its task's first screen decides its title, its back button and the promotion. */
    @Test
    fun rootDecidesTitleBackAndPromotion() {
        val child = open()
        assertFalse(child.viewModel.uiState.value.canNavigateBack)
        assertTrue("古代の世界" in child.composeView().texts())
        assertNull(child.viewModel.uiState.value.purchaseItem)

        val root = open(root = true)
        assertTrue(root.viewModel.uiState.value.canNavigateBack)
        assertTrue("トレーニング世界史" in root.composeView().texts())
        root.composeView().clickDescribed("Back") // at the root, back opens the gear menu
        assertFalse(root.isFinishing)
        assertNotNull(root.supportFragmentManager.findFragmentByTag("gearMenuDialog"))
    }
}
