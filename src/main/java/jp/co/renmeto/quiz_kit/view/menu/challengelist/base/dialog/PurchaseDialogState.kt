package jp.co.renmeto.quiz_kit.view.menu.challengelist.base.dialog

/**
 * The purchase dialog's state. resultDialogState holds the title and message of the purchase
 * result, null while no result is shown.
 */
data class PurchaseDialogState(
    val bannerResId: Int,
    val startButtonText: String,
    val startButtonColor: Long,
    val priceText: String,
    val privacyPolicyText: String,
    val shopPolicyText: String,
    val qaText: String,
    val isLoading: Boolean,
    val resultDialogState: Pair<String, String>?,
)
