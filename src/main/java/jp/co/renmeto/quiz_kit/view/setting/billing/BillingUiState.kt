/*
 * Holds the state of the subscription settings screen: bar title and item, sounds, fixed labels,
 * product rows, loading flag and an optional title/message dialog. The products, isLoading and
 * dialog fields are set on a copy before it is reassigned.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import jp.co.renmeto.quiz_kit.model.entity.data.BarItem

/**
 * UI State
 *
 * 定期購読設定のセクション・設定項目の状態を定義します。
 **/
data class BillingUiState(
    val barTitle: String,
    val barItem: BarItem?,
    val sound: Sound,
    var products: List<Product>,
    val term: String,
    val policy: String,
    val qa: String,
    val retrieveTitle: String,
    val retrieveDescription: String,
    val retrieveButton: String,
    var isLoading: Boolean,
    var dialog: Pair<String?, String?>? = null
) {
    data class Sound(
        val se: String?,
        val bgm: String?
    )

    /**
     * The detailPagePath is appended to the app URL when the product's detail link is opened.
     */
    data class Product(
        val id: String,
        val title: String,
        val description: String,
        val button: String,
        val price: String,
        val isPurchased: Boolean,
        val detailPagePath: String
    )
}
