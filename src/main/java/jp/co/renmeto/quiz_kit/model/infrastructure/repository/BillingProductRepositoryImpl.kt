/*
 * Holds the billing settings read from the resource gateway, along with the purchase state.
 * Product types and the promotion screen are derived once, when the object is built. Fetched
 * products live only in memory, in a list that callers fill and clear. Purchases are persisted
 * through the shared preferences gateway and mirrored into purchasedProducts. savePurchase and
 * removePurchase write to preferences first and then update the in-memory copy, so the two match
 * after either call.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.entity.data.BillingProduct
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGatewayImpl

class BillingProductRepositoryImpl(
    resources: ResourceGateway = ResourceGatewayImpl.shared,
    private val sharedPreferences: SharedPreferencesGateway = SharedPreferencesGatewayImpl.shared,
) : BillingProductRepository {
    /**
     * Configured IDs that BillingProductType.fromValue cannot map (it returns null) are silently
     * dropped. The kept types follow the order of resources.productIDs.
     */
    private val _productTypes =
        mutableListOf<BillingProductType>().apply {
            resources.productIDs.forEach { productId ->
                BillingProductType.fromValue(productId)?.let {
                    add(it)
                }
            }
        }

    override val enabled = resources.billingEnabled
    /**
     * Falls back to ScreenType.Top when the configured value matches no ScreenType.
     */
    override val promotionScreen = ScreenType.fromValue(resources.billingPromotionScreen) ?: ScreenType.Top
    /**
     * Fixed at construction, so when billing is disabled callers see an empty list even if product
     * IDs are configured.
     */
    override val productTypes =
        if (!enabled) {
            emptyList()
        } else {
            _productTypes
        }
    override var fetchedProducts = emptyList<BillingProduct>()
    /**
     * Read from preferences only once, at construction. After that it changes only through
     * savePurchase or removePurchase.
     */
    override var purchasedProducts = sharedPreferences.purchasedProducts

    companion object {
        /**
         * Lazily built single instance that uses the default shared gateways.
         */
        val shared: BillingProductRepository by lazy { BillingProductRepositoryImpl() }
    }

    override fun clearFetchedProducts() {
        fetchedProducts = emptyList()
    }

    /**
     * An id that is not saved leaves the list unchanged, but preferences are still rewritten.
     */
    override fun removePurchase(id: String) {
        // NOTE: 引数idと一致しないプロダクトのみ保存する
        val savedProducts =
            sharedPreferences
                .purchasedProducts
                .filter { it.productID != id }
        sharedPreferences.purchasedProducts = savedProducts
        purchasedProducts = savedProducts
    }

    override fun saveFetchedProducts(products: List<BillingProduct>) {
        fetchedProducts = products
    }

    /**
     * Example: saved [A(old), B] plus purchase A(new) gives [A(new), B]. associateBy keeps the
     * last value for a key, and the key keeps its first position.
     */
    override fun savePurchase(purchase: BillingPurchase) {
        // プロダクトIDをキーとするMapに変換し同じIDのデータを上書きするようにする
        val saveProducts =
            (sharedPreferences.purchasedProducts + purchase)
                .associateBy { it.productID }
                .values
                .toList()
        sharedPreferences.purchasedProducts = saveProducts
        purchasedProducts = saveProducts
    }
}
