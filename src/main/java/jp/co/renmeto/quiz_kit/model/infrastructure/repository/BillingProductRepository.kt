/*
 * Declares storage for billing: whether billing is on, the screen that promotes it, the configured
 * product types, the products fetched from the store and the saved purchases, with calls to clear,
 * replace, add and remove them.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.entity.data.BillingProduct
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType

interface BillingProductRepository {
    val enabled: Boolean
    val promotionScreen: ScreenType
    val productTypes: List<BillingProductType>
    var fetchedProducts: List<BillingProduct>
    var purchasedProducts: List<BillingPurchase>

    fun clearFetchedProducts()
    fun removePurchase(id: String)
    fun saveFetchedProducts(products: List<BillingProduct>)
    fun savePurchase(purchase: BillingPurchase)
}
