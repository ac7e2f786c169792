/*
 * Maps each subscription product id to its display texts, FAQ page path, purchase type and ad-free
 * flag, and fromValue turns an id string back into its entry.
 */
package jp.co.renmeto.quiz_kit.model.entity.type

enum class BillingProductType(val id:String ){
    SyuchuPlan("subscription.syuchuplansilver"),
    HonkiPlan("subscription.honkiplansilver"),
    ;

    val dialogButtonColor: Long get() {
        return 0xFFD85A01
    }

    val text: String get() {
        // Each getter is a when over all entries, so adding an entry fails to compile until every
        // getter covers it.
        return when (this) {
            SyuchuPlan -> "学習集中プラン(広告を消す)の案内"
            HonkiPlan -> "本気で勉強プラン(広告を消す)の案内"
        }
    }

    val title: String get() {
        return when (this) {
            SyuchuPlan -> "学習集中プラン"
            HonkiPlan -> "本気で勉強プラン"
        }
    }

    val purchaseType: PurchaseType get() {
        return when (this) {
            SyuchuPlan -> PurchaseType.Subscription
            HonkiPlan -> PurchaseType.Subscription
        }
    }

    val detailPagePath: String get() {
        return when (this) {
            SyuchuPlan -> "iap/autorenewablesubscription.syuchuplan_faq.html"
            HonkiPlan -> "iap/autorenewablesubscription.honkiplan_faq.html"
        }
    }

    val hasAdFreeFunction: Boolean get() {
        return when (this) {
            SyuchuPlan -> true
            HonkiPlan -> true
        }
    }

    companion object {
        /**
         * Matches the id exactly, scanning entries in declaration order; an unknown id yields
         * null.
         */
        fun fromValue(id: String): BillingProductType? {
            for (e in entries) {
                if (e.id == id) return e
            }
            return null
        }
    }
}
