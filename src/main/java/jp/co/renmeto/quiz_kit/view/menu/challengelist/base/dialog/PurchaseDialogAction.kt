/*
 * Lists the actions the purchase dialog screen sends to its view model: price refresh, purchase,
 * closing, opening one of three links by index, and finishing after a result.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.base.dialog

sealed class PurchaseDialogAction {
    data object RefreshPrice : PurchaseDialogAction()
    data object Dismiss : PurchaseDialogAction()
    data object Purchase : PurchaseDialogAction()
    /**
     * 0: terms of use, 1: privacy policy, 2: FAQ.
     */
    data class OpenLink(val linkIndex: Int) : PurchaseDialogAction()
    data object FinishAndExit : PurchaseDialogAction()
    data object NoAction : PurchaseDialogAction()
}
