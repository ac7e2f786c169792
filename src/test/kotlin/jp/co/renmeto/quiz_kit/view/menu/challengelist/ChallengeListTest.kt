/*
 * Drives the challenge list of the one-category subject end to end, once for each layout variant
 * the parameterized runner supplies. Each test goes through openList, which installs a
 * RemoteConfigUseCaseImpl built with the variant, starts the launcher, taps the subject and builds
 * DrillChallengeListActivity from the intent the launcher started. Before the list is built,
 * openList can change the category's progress. Taps go through the Compose semantics tree, and
 * results are read from the next started intent, the composed texts or a dialog. The shared remote
 * config is global state, so the @After step replaces it and then destroys every controller this
 * test opened.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist

import android.app.Activity
import android.content.Intent
import extras.getQuizCategory
import intents.QuizIntentReader
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeListMenuUIType
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeListMenuUIType.CAROUSEL
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeListMenuUIType.CLASSICAL
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.RemoteConfigUseCaseImpl
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.dialog.BillingProductDialog
import jp.co.renmeto.quiz_kit.view.ranking.SurvivalRankingActivity
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import testutil.click
import testutil.composeView
import testutil.idle
import testutil.nodes
import testutil.replaceShared
import testutil.texts

/**
 * The challenge list of the shipped one-category subject, opened from the launcher, in the shipped
 * layout (classical) and in the carousel. The screen is large enough for every cell to be composed.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h1000dp")
class ChallengeListTest(private val variant: ChallengeListMenuUIType) {
    /**
     * Supplies the two layouts as single-argument arrays for the constructor, so every test runs
     * twice; {0} names each run after its enum value.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun variants() = listOf(arrayOf<Any>(CLASSICAL), arrayOf<Any>(CAROUSEL))
    }

    /**
     * openList sets this from the launcher's intent before the list is built, so prepare and the
     * assertions see the category the tap chose. Reading it before any openList throws
     * UninitializedPropertyAccessException, and testQuizCell reads it too.
     */
    private lateinit var category: QuizCategory
    /**
     * Re-reads the composed texts on every access, so a check before a tap and a check after it
     * see different lists.
     */
    private val Activity.texts get() = composeView().texts()

    // Destroyed at the end, so that no screen of this test keeps rendering in the next one
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Runs after every test, including failed ones, so a test that stops early still leaves
     * nothing behind.
     */
    @After
    fun shippedVariant() {
        // Replaces the variant set in openList with an instance built without one, so the layout
        // does not leak into later tests in the same JVM.
        RemoteConfigUseCaseImpl.shared = RemoteConfigUseCaseImpl()
        // Takes each controller through pause, stop and destroy in lifecycle order; a test that
        // opens the list twice leaves two launchers and two lists here.
        opened.forEach { it.pause().stop().destroy() }
    }

    /** From the launcher to the list; [prepare] changes the category's progress first. */
    private fun openList(prepare: (QuizCategory) -> Unit = {}): DrillChallengeListActivity {
        // Installed before either activity is built, so the launcher and the list are both set up
        // under this test's layout.
        RemoteConfigUseCaseImpl.shared = RemoteConfigUseCaseImpl(variant)
        val launcher = Robolectric.buildActivity(StudyActivity::class.java).setup().also { opened += it }.get()
        idle()
        // Tapping this subject starts the challenge list directly, and the next assertion fails
        // the test if any other screen is started.
        launcher.composeView().click("中世ヨーロッパ")
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(DrillChallengeListActivity::class.java.name, intent.component?.className)
        category = intent.getQuizCategory() as QuizCategory
        // Runs before the list activity exists, so its first composition already shows the changed
        // progress. For example, clear marks every question cleared before the first frame.
        prepare(category)
        // Each controller goes into opened so the @After step can destroy it.
        return Robolectric.buildActivity(DrillChallengeListActivity::class.java, intent).setup().also { opened += it }.get().also { idle(600) }
    }

    private fun clear(category: QuizCategory) {
        // Setting the flags alone is not enough: updateStatus must follow so the category
        // recomputes its state. The test quiz, game mode and award tests depend on that state.
        category.questions.loadedQuestions.forEach { it.isCleared = true }
        category.updateStatus()
    }

    /**
     * Matches a content description that contains the text rather than one equal to it, then calls
     * the node's click action directly. Icon buttons carry no text for the text-based click helper
     * to find.
     */
    private fun Activity.clickDescription(description: String) {
        val node = composeView().nodes().first { description in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        // Indexing the config throws if the node has no click action, so a description on a node
        // that cannot be clicked fails loudly.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Removes and returns the next intent the shadow recorded, or null when none is left. The
     * assertNull checks after dismissed dialogs rely on this.
     */
    private fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    // The cells' titles in each layout
    private val testQuizCell get() = if (variant == CLASSICAL) category.name else "テスト"

    @Test
    fun aQuizStartsItsChallenge() {
        val list = openList()
        // The tapped cell must correspond to loadedQuizzes[1]. The reader rebuilds a quiz from the
        // intent, and that quiz is compared with it by equality.
        list.composeView().click("中世後期")
        val intent = list.next()!!
        assertEquals(QuizChallengeActivity::class.java.name, intent.component?.className)
        assertEquals(category.quizzes.loadedQuizzes[1], QuizIntentReader.read(list, intent))
    }

    @Test
    fun volumeTogglesTheSound() {
        val list = openList()
        val before = UserDataRepositoryImpl.shared.isSoundOn
        // The second tap returns the setting to its starting value, so later tests see the sound
        // state they began with.
        list.clickDescription("サウンド")
        assertEquals(!before, UserDataRepositoryImpl.shared.isSoundOn)
        list.clickDescription("サウンド")
        assertEquals(before, UserDataRepositoryImpl.shared.isSoundOn)
    }

    @Test
    fun theTopAndBottomAdBannersShow() {
        val list = openList()
        val view = list.composeView()
        val banners = (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<AdaptiveListBannerView>()
        // Both banners are direct children of the compose view here, unlike the category list,
        // which has only the bottom one.
        assertEquals(2, banners.size)
    }

    @Test
    fun theAwardShowsOnceTheCategoryIsCleared() {
        // Only the carousel has an award cell before the category is cleared. In the classical
        // layout the award entry is absent until then.
        if (variant == CAROUSEL) {
            // Before: the award cell tells how many questions remain
            val list = openList()
            list.composeView().click("認定証")
            // With nothing cleared yet, the remaining count equals every question in the category.
            // The texts double as the failure message.
            assertTrue(list.texts.toString(), "認定証まであと${category.questionsCount}問" in list.texts)
            list.composeView().click("OK")
            assertFalse("認定証まであと${category.questionsCount}問" in list.texts)
        } else {
            assertFalse("認定証を見る" in openList().texts)
        }
        // A second list opens with every question cleared, and its award opens a platform
        // AlertDialog titled with the category name. That dialog is not composed content, so it is
        // read through ShadowAlertDialog.
        val list = openList(::clear)
        list.composeView().click("認定証を見る")
        assertEquals(category.name, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun bookmarksOpenTheirQuizOrTellThereAreNone() {
        var list = openList()
        list.composeView().click("ブックマーク")
        assertTrue(list.texts.toString(), "ブックマークした問題はありません。" in list.texts)
        list.composeView().click("OK")
        assertFalse("ブックマークした問題はありません。" in list.texts)
        assertNull(list.next())

        // Bookmarks the second question before the list is built; the tap must then start a quiz
        // holding exactly that one question.
        list = openList { it.bookmarks.setIsBookmarked(it.questions.loadedQuestions[1], true) }
        list.composeView().click("ブックマーク")
        val quiz = QuizIntentReader.read(list, list.next()!!)
        assertEquals(listOf(category.questions.loadedQuestions[1]), quiz.questions)
    }

    @Test
    fun theTestQuizOpensOnceTheCategoryIsCleared() {
        var list = openList()
        // The classical layout titles the test cell with the category name, while the carousel
        // titles it テスト.
        list.composeView().click(testQuizCell)
        // While the first quiz is uncleared, the test is locked and the message names that quiz;
        // dismissing it starts nothing.
        val locked = "「${category.quizzes.loadedQuizzes[0].name}」をクリアするとテストに挑戦できます。"
        assertTrue(list.texts.toString(), locked in list.texts)
        list.composeView().click("OK")
        assertFalse(locked in list.texts)
        assertNull(list.next())

        list = openList(::clear)
        list.composeView().click(testQuizCell)
        assertTrue(QuizIntentReader.read(list, list.next()!!) is TestQuiz)
    }

    @Test
    fun gameModeStartsSurvivalOrOpensTheRanking() {
        var list = openList()
        list.composeView().click("ゲームモード")
        val locked = "ゲームモードは「${category.quizzes.loadedQuizzes[0].name}」をクリアすると遊べます。"
        assertTrue(list.texts.toString(), locked in list.texts)
        list.composeView().click("OK")
        assertFalse(locked in list.texts)
        assertNull(list.next())

        list = openList(::clear)
        list.composeView().click("ゲームモード")
        // In the carousel the game mode goes through a dialog with start, ranking and cancel. The
        // classical layout starts survival at once and reaches the ranking through a separate
        // ハイスコア cell.
        if (variant == CAROUSEL) {
            // Its dialog: start, ranking, cancel
            list.composeView().click("キャンセル")
            assertNull(list.next())
            list.composeView().click("ゲームモード")
            list.composeView().click("スタート")
            assertEquals(SurvivalChallengeActivity::class.java.name, list.next()!!.component?.className)
            list.composeView().click("ゲームモード")
            list.composeView().click("ランキング")
        } else {
            assertEquals(SurvivalChallengeActivity::class.java.name, list.next()!!.component?.className)
            list.composeView().click("ハイスコア")
        }
        // Both paths end on the ranking activity for this same category.
        val ranking = list.next()!!
        assertEquals(SurvivalRankingActivity::class.java.name, ranking.component?.className)
        assertEquals(category, ranking.getQuizCategory())
    }

    @Test
    fun promotionOpensThePurchaseDialog() {
        // The shipped setting (top) puts the promotion on the subject list; here it names the challenge list.
        val resources = object : ResourceGateway by ResourceGatewayImpl.shared {
            // Only the promotion screen is overridden; every other resource delegates to the
            // shared gateway.
            override val billingPromotionScreen = "challenge_list"
        }
        // replaceShared installs the new use case and hands back the one it replaced. The finally
        // block puts that one back, even when an assertion fails.
        val shipped = replaceShared(BillingUseCaseImpl::class.java, BillingUseCaseImpl(repository = BillingProductRepositoryImpl(resources)))
        try {
            val list = openList()
            // The promoted product can vary, so its text is found by the common suffix.
            list.composeView().click(list.texts.first { it.endsWith("(広告を消す)の案内") })
            // The dialog sits in the framework fragment manager, whose getter is deprecated.
            @Suppress("DEPRECATION")
            assertTrue(list.fragmentManager.findFragmentByTag("billingProductDialog") is BillingProductDialog)
        } finally {
            replaceShared(BillingUseCaseImpl::class.java, shipped)
        }
    }

    @Test
    fun backLeavesTheList() {
        val list = openList()
        // Takes the first node with the Button role as the back button, so this depends on it
        // preceding every other button in the node order.
        val back = list.composeView().nodes().first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
        back.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertTrue(list.isFinishing)
    }
}
