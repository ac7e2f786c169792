/*
 * Runs purchases over the store billing client and keeps the repository in step with it. Creating
 * an instance at once queries the store for the configured products, when billing is enabled, and
 * saves their details as fetched products. Buying and restoring map the store's response code to
 * BillingResponseType, and on success save every product of every purchase with its token. The
 * products on sale are the configured types minus those whose saved purchases map to a known type.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.entity.data.BillingProduct
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepositoryImpl

/**
 * UseCase for billing, over the store's billing client. Purchases the store confirms are saved in
 * the repository; the ad-free flag is read from them.
 */
class BillingUseCaseImpl(
    context: Context = QuizApplication.instance.applicationContext,
    private val repository: BillingProductRepository = BillingProductRepositoryImpl.shared,
    private val client: BillingClient = BillingClient.newClient(context),
) : BillingUseCase {

    companion object {
        val shared: BillingUseCase by lazy { BillingUseCaseImpl() }

        private const val SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions"
    }

    /**
     * The query starts here, so fetchedProducts reflects the store only after its callback has
     * run.
     */
    init {
        fetchProducts()
    }

    override val promotionScreen: ScreenType
        get() = repository.promotionScreen

    override val onSaleProducts: List<BillingProductType>
        get() {
            // Purchased types are computed once per access and configured order is kept; example:
            // configured [A, B, C] with B purchased gives [A, C].
            val purchased = getPurchasedProductTypes()
            return repository.productTypes.filter { it !in purchased }
        }

    override val fetchedProducts: List<BillingProduct>
        get() = repository.fetchedProducts

    override fun getDefaultProductTypes(): List<BillingProductType> = repository.productTypes

    override fun getPurchasedProductTypes(): List<BillingProductType> =
        repository.purchasedProducts.mapNotNull { BillingProductType.fromValue(it.productID) }

    override fun getProductOn(screen: ScreenType, isRoot: Boolean): BillingProductType? {
        // The top setting shows the promotion on whichever list is the root screen.
        val shown = promotionScreen == screen || (promotionScreen == ScreenType.Top && isRoot)
        // randomOrNull may pick a different product on each call and gives null when every
        // configured product is purchased.
        return if (shown) onSaleProducts.randomOrNull() else null
    }

    private fun fetchProducts() {
        // With billing disabled no store query is made.
        if (!repository.enabled) return
        client.queryProductDetails(repository.productTypes.map { it.id }) { result, details ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) return@queryProductDetails
            repository.saveFetchedProducts(details.map {
                BillingProduct(it.productId, it.name, it.description, it.formattedPrice)
            })
        }
    }

    override fun launchBillingFlow(productId: String, activity: Activity, completion: (BillingResponseType) -> Unit) {
        client.launchBillingFlow(activity, productId) { result, purchases ->
            val response = responseTypeOf(result)
            // ITEM_ALREADY_OWNED also counts as success, so the purchases the callback passes in
            // that case are saved too.
            if (response == BillingResponseType.Success) {
                savePurchases(purchases)
            }
            // completion runs after any saving, so callers already see the updated repository.
            completion(response)
        }
    }

    override fun restore(completion: (BillingResponseType) -> Unit) {
        client.queryPurchases { result, purchases ->
            val response = responseTypeOf(result)
            if (response != BillingResponseType.Success) {
                completion(response)
                return@queryPurchases
            }
            // Purchases the store no longer holds are dropped, the others saved again.
            val ids = purchases.flatMap { it.products }
            // filter works on a new list, so removing stale purchases while iterating does not
            // disturb the iteration.
            repository.purchasedProducts.filter { it.productID !in ids }.forEach {
                repository.removePurchase(it.productID)
            }
            savePurchases(purchases)
            // A successful query that finds no purchases reports NotPurchased, after every saved
            // purchase has been removed.
            completion(if (purchases.isEmpty()) BillingResponseType.NotPurchased else BillingResponseType.Success)
        }
    }

    override fun unsubscribe(activity: Activity) {
        // Subscriptions are cancelled on the store's own page.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SUBSCRIPTIONS_URL)))
    }

    private fun savePurchases(purchases: List<Purchase>) {
        // One purchase may cover several products; each product is saved with that purchase's
        // token.
        purchases.forEach { purchase ->
            purchase.products.forEach { repository.savePurchase(BillingPurchase(it, purchase.purchaseToken)) }
        }
    }

    private fun responseTypeOf(result: BillingResult): BillingResponseType {
        // Example: USER_CANCELED gives Canceled, while any code not listed, such as a service
        // error, gives Unavailable.
        return when (result.responseCode) {
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingResponseType.Success
            BillingClient.BillingResponseCode.USER_CANCELED -> BillingResponseType.Canceled
            else -> BillingResponseType.Unavailable
        }
    }
}
