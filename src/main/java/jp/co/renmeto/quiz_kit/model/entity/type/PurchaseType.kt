package jp.co.renmeto.quiz_kit.model.entity.type

/**
 * How a billing product is sold.
 */
enum class PurchaseType {
    Subscription,
}
