package jp.co.renmeto.quiz_kit.model.entity.data

/**
 * A product as the store describes it. price is the store's formatted price, null when the store
 * gave none.
 */
data class BillingProduct(
    val id: String,
    val title: String,
    val description: String?,
    val price: String?,
)
