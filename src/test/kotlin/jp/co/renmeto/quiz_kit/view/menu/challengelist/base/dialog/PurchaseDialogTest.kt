/*
 * Checks the purchase dialog from the launcher's promotion through to each of its outcomes, then
 * the billing rules beneath it. The UI tests use the shared BillingUseCaseImpl and steer the store
 * through BillingClient's test switches: paidForTest, testPurchases and testPrices. clearStore
 * resets those switches and restores, so a purchase made by one test is dropped before the next.
 * The rule tests each build a BillingProductRepositoryImpl over fresh preferences with a chosen
 * promotion screen. They check what is on sale, what counts as purchased and when the app is
 * ad-free.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.base.dialog

import android.content.Context
import android.content.Intent
import androidx.compose.ui.platform.ComposeView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType.HonkiPlan
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType.SyuchuPlan
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import jp.co.renmeto.trainingsekaishihs.StudyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.click
import testutil.composeView
import testutil.texts

/**
 * The sale promotion's purchase dialog, opened from the launcher's subject list, over the unpaid
 * billing stand-in; then the billing rules it rests on.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseDialogTest {

    /**
     * Pairs the launcher with the product whose promotion was tapped. fragment and screen look the
     * dialog up again on every read, so fragment becomes null once the dialog is dismissed, and
     * screen then throws.
     */
    private class Opened(val activity: StudyActivity, val product: BillingProductType) {
        @Suppress("DEPRECATION")
        val fragment get() = activity.fragmentManager.findFragmentByTag("billingProductDialog") as BillingProductDialog?
        val screen get() = fragment!!.view as ComposeView
    }

    @After
    fun clearStore() {
        // Puts every store switch back to empty and unpaid before the restore below, so the
        // restore finds nothing in the store.
        BillingClient.paidForTest = false
        BillingClient.testPurchases.clear()
        BillingClient.testPrices.clear()
        // The store holds nothing now: restoring drops what a test bought from the app's records.
        BillingUseCaseImpl.shared.restore {}
    }

    /** From the launcher, taps the sale promotion (the subject list shows one at random). */
    private fun openDialog(): Opened {
        val controller = Robolectric.buildActivity(StudyActivity::class.java)
        // Set before setup: under the top setting, the promotion shows only on a list that is the
        // first screen of its task.
        shadowOf(controller.get()).setIsTaskRoot(true)
        val activity = controller.setup().get()
        testutil.idle()
        // Any product may be promoted, so its text is found by the suffix and then mapped back to
        // its type by exact text; first throws if no type matches.
        val promotion = activity.composeView().texts().first { it.endsWith("(広告を消す)の案内") }
        activity.composeView().click(promotion)
        return Opened(activity, BillingProductType.entries.first { it.text == promotion })
    }

    @Test
    fun promotionOpensTheDialogWithThePrice() {
        // Gives every product id the same price, so the check passes whichever product is
        // promoted.
        BillingClient.testPrices += BillingProductType.entries.associate { it.id to "¥480/月" }
        // A billing use case fetches the store's products when it starts, as the app does.
        BillingUseCaseImpl()
        val opened = openDialog()
        val texts = opened.screen.texts()
        assertTrue(texts.toString(), "¥480/月" in texts)
        assertTrue(texts.toString(), "プランを始める" in texts)
    }

    @Test
    fun purchaseAnswersUnpaid() {
        val opened = openDialog()
        // With paidForTest false the store refuses, and the dialog switches to an error that names
        // the product's title.
        opened.screen.click("プランを始める")
        val texts = opened.screen.texts()
        assertTrue(texts.toString(), "購入できません" in texts)
        assertTrue(texts.toString(), "${opened.product.title}を登録できませんでした。ストアに接続できません。" in texts)
        opened.screen.click("OK")
        // OK dismisses the dialog but leaves the launcher open, and no ad-free flag gets saved.
        assertNull(opened.fragment)
        assertFalse(opened.activity.isFinishing)
        assertFalse(UserDataRepositoryImpl.shared.isEnableAdFree)
    }

    @Test
    fun linksOpenTheirPages() {
        val opened = openDialog()
        fun open(label: String): String {
            opened.screen.click(label)
            // Removes the next started intent, checks that it is a view action, and returns its
            // data URI; the !! fails the test if the intent has none.
            return shadowOf(opened.activity).nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString!!
        }
        assertEquals("file:///android_asset/html/terms_of_use.html", open("利用規約"))
        assertEquals("file:///android_asset/html/privacy_policy.html", open("プライバシーポリシー"))
        val faq = open("よくある質問")
        // The FAQ path depends on the promoted product. Opening it from the app's assets proves
        // the file exists, because open throws if it does not.
        assertEquals("file:///android_asset/html/${opened.product.detailPagePath}", faq)
        // The page is shipped with the app.
        opened.activity.assets.open(faq.removePrefix("file:///android_asset/")).close()
    }

    @Test
    fun closeDismissesTheDialog() {
        val opened = openDialog()
        opened.screen.click("閉じる")
        assertNull(opened.fragment)
        assertFalse(opened.activity.isFinishing)
    }

    @Test
    fun paidPurchaseMakesTheAppAdFree() {
        // Lets this test's purchase succeed; clearStore turns the switch off again.
        BillingClient.paidForTest = true
        val opened = openDialog()
        assertFalse(UserDataRepositoryImpl.shared.isEnableAdFree)
        opened.screen.click("プランを始める")
        assertTrue(opened.screen.texts().toString(), "購入完了" in opened.screen.texts())
        assertTrue(UserDataRepositoryImpl.shared.isEnableAdFree)
        // Only the product just bought is listed as purchased.
        assertEquals(listOf(opened.product), BillingUseCaseImpl.shared.getPurchasedProductTypes())
        // As the task root the launcher stays after the success.
        opened.screen.click("OK")
        assertNull(opened.fragment)
        assertFalse(opened.activity.isFinishing)
    }

    // The rules, each over its own store of purchases.

    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Each call gets a new preferences file named from the current nanosecond clock, so each rule
     * test starts with no saved purchases.
     */
    private fun newPrefs() = SharedPreferencesGatewayImpl(context.getSharedPreferences("billing-test-${System.nanoTime()}", Context.MODE_PRIVATE))

    /**
     * Builds a repository whose promotion screen is the given name, defaulting to top, over fresh
     * preferences or shared ones passed in.
     */
    private fun repository(screen: String = "top", prefs: SharedPreferencesGatewayImpl = newPrefs()) = BillingProductRepositoryImpl(
        object : ResourceGateway by ResourceGatewayImpl.shared {
            override val billingPromotionScreen = screen
        },
        prefs,
    )

    @Test
    fun productOnSalePerScreen() {
        // getProductOn answers per screen: under top only the subject list gets a product, and
        // under category_list only the category list does.
        val top = BillingUseCaseImpl(context, repository("top"))
        assertNotNull(top.getProductOn(ScreenType.SubjectList, true))
        assertNull(top.getProductOn(ScreenType.CategoryList, false))
        val category = BillingUseCaseImpl(context, repository("category_list"))
        assertNotNull(category.getProductOn(ScreenType.CategoryList, false))
        assertNull(category.getProductOn(ScreenType.SubjectList, true))
        // An unknown screen setting means the top.
        assertEquals(ScreenType.Top, BillingUseCaseImpl(context, repository("nowhere")).promotionScreen)
        // Nothing is on sale once every product is bought.
        val bought = repository("top")
        // Saves every type as purchased, leaving nothing to sell.
        BillingProductType.entries.forEach { bought.savePurchase(BillingPurchase(it.id, "t")) }
        assertNull(BillingUseCaseImpl(context, bought).getProductOn(ScreenType.SubjectList, true))
    }

    @Test
    fun purchasedTypesFollowTheStore() {
        val repository = repository()
        // An id that matches no type is stored but ignored by everything below.
        repository.savePurchase(BillingPurchase("subscription.unknown", "t"))
        repository.savePurchase(BillingPurchase(SyuchuPlan.id, "t"))
        val billing = BillingUseCaseImpl(context, repository)
        // The defaults are the two plans in this order whatever is bought. Purchased lists only
        // the known ids, and on sale is the defaults minus the purchased ones.
        assertEquals(listOf(SyuchuPlan, HonkiPlan), billing.getDefaultProductTypes())
        assertEquals(listOf(SyuchuPlan), billing.getPurchasedProductTypes())
        assertEquals(listOf(HonkiPlan), billing.onSaleProducts)
        // Restoring keeps what the store holds and drops the rest.
        BillingClient.testPurchases += Purchase(listOf(HonkiPlan.id), "h")
        var result: BillingResponseType? = null
        billing.restore { result = it }
        assertEquals(BillingResponseType.Success, result)
        assertEquals(listOf(HonkiPlan), billing.getPurchasedProductTypes())
        assertEquals(listOf(SyuchuPlan), billing.onSaleProducts)
        // Nothing to restore.
        BillingClient.testPurchases.clear()
        // An empty store answers NotPurchased and also clears the saved purchases.
        billing.restore { result = it }
        assertEquals(BillingResponseType.NotPurchased, result)
        assertEquals(emptyList<BillingProductType>(), billing.getPurchasedProductTypes())
    }

    @Test
    fun adFreeFollowsPurchases() {
        val prefs = newPrefs()
        val repository = repository(prefs = prefs)
        // Shares the same preferences as the repository, so isEnableAdFree reads what savePurchase
        // and removePurchase write.
        val userData = UserDataRepositoryImpl(sharedPreferencesGateway = prefs)
        assertFalse(userData.isEnableAdFree)
        // An unknown id leaves ad-free off, a known plan turns it on, and removing that plan turns
        // it off again.
        repository.savePurchase(BillingPurchase("subscription.unknown", "t"))
        assertFalse(userData.isEnableAdFree)
        repository.savePurchase(BillingPurchase(HonkiPlan.id, "t"))
        assertTrue(userData.isEnableAdFree)
        repository.removePurchase(HonkiPlan.id)
        assertFalse(userData.isEnableAdFree)
    }
}
