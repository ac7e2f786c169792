package jp.co.renmeto.quiz_kit.model.usecase

import android.app.Activity
import jp.co.renmeto.quiz_kit.model.entity.data.BillingProduct
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType

/**
 * UseCase for billing
 */
interface BillingUseCase {
    val promotionScreen: ScreenType
    /**
     * The default product types not purchased yet.
     */
    val onSaleProducts: List<BillingProductType>
    val fetchedProducts: List<BillingProduct>

    fun getDefaultProductTypes(): List<BillingProductType>
    fun getPurchasedProductTypes(): List<BillingProductType>
    /**
     * A product on sale for the screen, or null when the promotion is not shown there.
     */
    fun getProductOn(screen: ScreenType, isRoot: Boolean): BillingProductType?

    fun launchBillingFlow(productId: String, activity: Activity, completion: (BillingResponseType) -> Unit)
    fun restore(completion: (BillingResponseType) -> Unit)
    fun unsubscribe(activity: Activity)
}
