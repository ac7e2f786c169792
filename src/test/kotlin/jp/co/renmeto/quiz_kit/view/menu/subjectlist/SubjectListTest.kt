/*
 * Drives the launcher's first screen through its real view model and navigation, with one test per
 * action. It covers opening the category and challenge lists, sound, the gear menu, the course
 * picker, menu cells, the promotion, the banner, a failed deep link and back. Taps go through
 * Compose semantics nodes, either by text through testutil or by content description through
 * clickIcon. Results are read from the next started intent, from the view model's uiState or from
 * the latest AlertDialog. Sound and course live in the shared UserDataRepositoryImpl, so
 * restoreSettings resets them after every test.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import extras.SubjectIntents
import extras.getQuizCategory
import ja.DeepLinkConfig
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.view.ankicard.AnkicardSortingActivity
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.menu.categorylist.activity.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.dialog.BillingProductDialog
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import org.jetbrains.skia.Bitmap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import testutil.nodes
import testutil.texts
import testutil.withFeatures

/**
 * Each action of the first screen, from the launcher (StudyActivity) through the real view model,
 * navigator and screen.
 */
@RunWith(RobolectricTestRunner::class)
class SubjectListTest {

    /**
     * A getter, so each read returns the shared instance current at that moment.
     */
    private val userData get() = UserDataRepositoryImpl.shared

    @After
    fun restoreSettings() {
        // With course set to null, the picker opens by itself at the next launch, which
        // coursePickerSwitchesTheList relies on.
        userData.course = null
        userData.isSoundOn = true
    }

    /**
     * Defaults to the task root; backLeavesWhenNotTheRoot passes false to get the back arrow and
     * the course title.
     */
    private fun launch(root: Boolean = true): StudyActivity {
        val controller = Robolectric.buildActivity(StudyActivity::class.java)
        // Set on the shadow before setup, so the first composition already sees it.
        shadowOf(controller.get()).setIsTaskRoot(root)
        val activity = controller.setup().get()
        idle()
        return activity
    }

    private fun StudyActivity.clickIcon(description: String) {
        // From the clickable nodes whose own description, or a direct child's, contains the text,
        // the last one is tapped. This lets an icon whose description sits on a child be reached
        // through its clickable parent.
        composeView().nodes().last { n ->
            SemanticsActions.OnClick in n.config &&
                (n.children + n).any { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Removes and returns the next intent this activity started.
     */
    private fun StudyActivity.next(): Intent = shadowOf(this).nextStartedActivity

    /** The sound button's middle row of pixels, as the screen draws it. */
    private fun StudyActivity.soundButtonRow(): List<Int> {
        val view = composeView()
        // Locates the icon's bounds by description, then samples the icon's middle row of pixels
        // from left to right. Comparing two such rows shows that the drawing changed without
        // naming any colour.
        val icon = view.nodes().first { "サウンド" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.boundsInRoot
        // captureImage renders the compose view, and the Skia bitmap's getColor returns each pixel
        // as an ARGB int.
        val pixels = Bitmap.makeFromImage(view.captureImage())
        return (icon.left.toInt() until icon.right.toInt()).map { pixels.getColor(it, icon.center.y.toInt()) }
    }

    @Test
    fun subjectWithOneCategoryOpensItsChallengeList() {
        val activity = launch()
        activity.composeView().click("中世ヨーロッパ")
        val intent = activity.next()
        assertEquals(DrillChallengeListActivity::class.java.name, intent.component?.className)
        assertEquals("trainingsekaishihs_2_1", intent.getQuizCategory()?.id)
        // Building the list from the launcher's intent checks that the intent holds what the list
        // needs to stay open.
        val list = Robolectric.buildActivity(DrillChallengeListActivity::class.java, intent).setup().get()
        assertFalse(list.isFinishing)
    }

    @Test
    fun subjectWithSeveralCategoriesOpensTheCategoryList() {
        val activity = launch()
        activity.composeView().click("古代の世界")
        val intent = activity.next()
        assertEquals(DrillStudySubjectActivity::class.java.name, intent.component?.className)
        assertEquals("trainingsekaishihs_1", SubjectIntents.getSubject(intent)?.id)
        val list = Robolectric.buildActivity(DrillStudySubjectActivity::class.java, intent).setup().get()
        assertFalse(list.isFinishing)
    }

    @Test
    fun soundToggleIsSavedAndTheMusicFollows() {
        val activity = launch()
        // The study music is set while sound is on; after the tap it becomes null, and the saved
        // setting flips.
        assertEquals(R.raw.qk_study_bgm, activity.viewModel.uiState.value.bgm)
        val shownOn = activity.soundButtonRow()
        activity.clickIcon("サウンド")
        assertFalse(userData.isSoundOn)
        // The button shows which state it is in.
        assertNotEquals(shownOn, activity.soundButtonRow())
        assertNull(activity.viewModel.uiState.value.bgm)
        assertEquals(listOf(BarItem.Volume(false)), activity.viewModel.uiState.value.soundItems)
        // A new start reads the saved setting.
        assertEquals(listOf(BarItem.Volume(false)), launch().viewModel.uiState.value.soundItems)
        // Tapping again restores both the saved setting and the music, on the same activity
        // instance.
        activity.clickIcon("サウンド")
        assertTrue(userData.isSoundOn)
        assertEquals(R.raw.qk_study_bgm, activity.viewModel.uiState.value.bgm)
    }

    @Test
    fun gearMenuOpensSettings() {
        val activity = launch()
        // At the root the Back-described icon opens the gear menu, an AlertDialog whose only item
        // opens settings.
        activity.clickIcon("Back")
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(1, menu.listView.adapter.count)
        shadowOf(menu.listView).performItemClick(0)
        assertEquals(SettingsActivity::class.java.name, activity.next().component?.className)
    }

    @Test
    fun coursePickerSwitchesTheList() = withFeatures(DeepLinkConfig(courseSelection = true)) {
        val activity = launch()
        // With no saved course the picker opens by itself; the first course is the shown one.
        activity.composeView().click("世界史")
        assertEquals("世界史", userData.course)
        assertTrue("中世ヨーロッパ" in activity.composeView().texts())
        activity.clickIcon("Back")
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        // With course selection on, the gear menu has a second item, which reopens the course
        // picker.
        assertEquals(2, menu.listView.adapter.count)
        shadowOf(menu.listView).performItemClick(1)
        idle()
        // Switching courses replaces the subject list and saves the new course.
        activity.composeView().click("世界史探究")
        val texts = activity.composeView().texts()
        assertTrue(texts.toString(), "近現代の世界" in texts)
        assertFalse(texts.toString(), "中世ヨーロッパ" in texts)
        // The course's own gallery cell comes with it.
        assertTrue(texts.toString(), "帝国主義から第二次世界大戦まで" in texts)
        assertEquals("世界史探究", userData.course)
    }

    @Test
    fun htmlMenuItemOpensItsPage() {
        val activity = launch()
        activity.composeView().click("利用規約")
        val intent = activity.next()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("file:///android_asset/html/terms_of_use.html", intent.dataString)
    }

    @Test
    fun menuCellShowsItsImagePlaceholders() {
        // The cell's background and its icon are image files drawn through painterResource: two fills.
        val view = launch().composeView()
        // The cell is the clickable node that holds the text. The icon is sampled half a cell
        // height in from its left edge: for a cell 80 tall starting at 16, that is x = 56 on the
        // centre row. The background is sampled two pixels below the top at the centre.
        val cell = view.nodes().first { n -> SemanticsActions.OnClick in n.config && (n.children + n).any { "利用規約" in it.texts() } }.boundsInRoot
        val pixels = Bitmap.makeFromImage(view.captureImage())
        val icon = pixels.getColor((cell.left + cell.height / 2).toInt(), cell.center.y.toInt())
        val background = pixels.getColor(cell.center.x.toInt(), (cell.top + 2).toInt())
        // ushr 24 keeps just the alpha byte, so 0xFF means the background pixel is fully opaque.
        assertEquals(0xFF, background ushr 24)
        assertNotEquals(icon, background)
    }

    @Test
    fun salePromotionOpensThePurchaseDialog() {
        val activity = launch()
        val promotion = activity.composeView().texts().first { it.endsWith("(広告を消す)の案内") }
        // Tapping the promotion adds BillingProductDialog to the framework fragment manager under
        // its tag.
        activity.composeView().click(promotion)
        @Suppress("DEPRECATION")
        assertTrue(activity.fragmentManager.findFragmentByTag("billingProductDialog") is BillingProductDialog)
    }

    @Test
    fun adBannerIsTheListBannerSpotAtTheBottom() {
        // The style allows no top cell on a course's list, and the bottom slot is the list banner
        // spot: its ad view takes the tap, so there is no house cell to tap here.
        val state = launch().viewModel.uiState.value
        // Neither slot has a banner item, the top view slot is empty, and the bottom one holds the
        // list banner view.
        assertEquals(listOf(null, null), state.adBannerItems)
        assertNull(state.adBannerViews[0])
        val banner = state.adBannerViews[1] as AdaptiveListBannerView
        assertEquals("list_banner", banner.model.spot?.name)
        // Being attached to the window shows the banner is part of the displayed screen, not just
        // held in state.
        assertTrue(banner.isAttachedToWindow)
    }

    @Test
    fun deepLinkFailureOffersTheStore() = withFeatures(DeepLinkConfig(deepLink = true)) {
        // The course with a gallery category shows its gallery cell, which deep-links out.
        userData.course = "世界史探究"
        val activity = launch()
        activity.composeView().click("帝国主義から第二次世界大戦まで")
        // No app takes the link here, so the store dialog opens; its first button opens the store.
        val dialog = activity.viewModel.uiState.value.dialog!!
        assertEquals(2, dialog.actions.size)
        activity.composeView().click(dialog.actions[0].title)
        val intent = activity.next()
        assertEquals("market://details?id=jp.co.renmeto.dictionaryeiwa", intent.dataString)
        assertNull(activity.viewModel.uiState.value.dialog)
    }

    @Test
    fun optionZeroOpensTheExternalSite() {
        val activity = launch()
        // This cell opens its external page through an ACTION_VIEW intent.
        activity.composeView().click("数学検定について")
        val intent = activity.next()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://apps.vendor.example/trainingsuken/suken.html", intent.dataString)
    }

    @Test
    fun optionOneOpensAnkiCardSorting() = withFeatures(DeepLinkConfig(isSecondaryButtonVisible = true)) {
        val activity = launch()
        activity.composeView().click("暗記カード")
        assertEquals(AnkicardSortingActivity::class.java.name, activity.next().component?.className)
    }

    @Test
    fun backLeavesWhenNotTheRoot() {
        val activity = launch(root = false)
        // Below the root the title is the course and the button leads back.
        assertTrue("世界史" in activity.composeView().texts())
        activity.clickIcon("Back")
        assertTrue(activity.isFinishing)
    }
}
