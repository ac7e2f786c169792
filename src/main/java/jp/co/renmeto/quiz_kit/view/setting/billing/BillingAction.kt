package jp.co.renmeto.quiz_kit.view.setting.billing

sealed class BillingAction {
    data object Refresh : BillingAction()
    data object Finish : BillingAction()
    data class Purchase(val productId: String) : BillingAction()
    /**
     * linkType 0: terms of use, 1: privacy policy, 2: the product's FAQ page.
     */
    data class OpenLink(val index: Int, val linkType: Int) : BillingAction()
    data object Restore : BillingAction()
    data object DialogClose : BillingAction()
    data object Idle : BillingAction()
}
