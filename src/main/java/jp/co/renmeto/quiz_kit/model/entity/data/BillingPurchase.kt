package jp.co.renmeto.quiz_kit.model.entity.data

/**
 * A purchase the store confirmed, kept by product ID.
 */
data class BillingPurchase(
    val productID: String,
    val purchaseToken: String,
)
