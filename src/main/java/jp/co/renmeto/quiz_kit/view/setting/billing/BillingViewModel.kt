/*
 * Runs the subscription settings screen. Actions from send or handleAction are routed to handlers
 * for purchase, restore, links, the dialog and closing. Each handler copies uiState.value, sets
 * one field on the copy and assigns it back, so every step starts from the latest state. Product
 * rows are rebuilt from the billing use case on a refresh, a purchase result or a restore result,
 * and those results are shown as a dialog.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import browser.BrowserLauncher
import ja.DeepLinkConfig
import ja.FeatureToggles
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import viewmodel.ActionDispatcher

/**
 * ViewModel
 *
 * 定期購読設定画面のロジックを担当します。
 **/
class BillingViewModel(
    private val activity: Activity,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val feature: FeatureToggles = DeepLinkConfig.shared,
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared
) : ActionDispatcher<BillingUiState, Any> {

    /**
     * The state starts with fixed labels, a back bar item, no sounds and no products; rows appear
     * only once refreshProducts runs.
     */
    override val uiState = mutableStateOf(
        BillingUiState(
            barTitle = "登録",
            barItem = BarItem.Back,
            sound = BillingUiState.Sound(null, null),
            products = emptyList(),
            term = "利用規約",
            policy = "プライバシーポリシー",
            qa = "よくある質問",
            retrieveTitle = "登録情報の復元",
            retrieveDescription = "現在同じアカウントでログイン中の方は下の「登録情報の復元」を押してください。",
            retrieveButton = "登録情報の復元",
            isLoading = false
        )
    )

    // アクション振り分け
    fun handleAction(action: BillingAction) {
        when (action) {
            is BillingAction.Refresh -> refreshProducts()
            is BillingAction.Finish -> finish()
            is BillingAction.Purchase -> purchase(action.productId)
            is BillingAction.OpenLink -> openLinkAt(action.index, action.linkType)
            is BillingAction.Restore -> startRestore()
            is BillingAction.DialogClose -> onDialogClose()
            is BillingAction.Idle -> {}
        }
    }

    // 購入復元の実行
    private fun startRestore() {
        // Assigning a copy whose field differs gives the state a new value, so observers are
        // notified; changing isLoading on the held instance would not be reported.
        val uiCopy = uiState.value.copy()
        uiCopy.isLoading = true
        uiState.value = uiCopy

        // Loading stays true until the use case calls back; onRestoreResult then clears it.
        billingUseCase.restore { result ->
            onRestoreResult(result)
        }
    }

    // 購入復元の結果を受け取る
    private fun onRestoreResult(result: BillingResponseType) {
        // Products are refreshed first, then loading is cleared and the dialog is set; each later
        // step copies the state again, so the refreshed rows are kept.
        refreshProducts()

        val uiCopy = uiState.value.copy()
        uiCopy.isLoading = false
        uiState.value = uiCopy

        updateDialog(result.restoreTitle to result.restoreMessage)
    }

    // 画面を閉じる
    private fun finish() {
        activity.finish()
    }

    // 購入を実行する（購入済みの場合は解約する）
    private fun purchase(productId: String) {
        // An id that matches none of the current rows does nothing.
        val product = uiState.value.products.firstOrNull { it.id == productId } ?: return

        // A purchased row acts as a cancel. The unsubscribe call takes no callback, so no refresh
        // or dialog follows from here.
        if (product.isPurchased) {
            billingUseCase.unsubscribe(activity)
        } else {
            billingUseCase.launchBillingFlow(
                productId = productId,
                activity = activity
            ) { result ->
                onPurchaseResult(product, result)
            }
        }
    }

    // 購入の結果を受け取る
    private fun onPurchaseResult(product: BillingUiState.Product, result: BillingResponseType) {
        refreshProducts()

        // The message is built from the title of the row that purchase looked up.
        updateDialog(result.title to result.message(product.title))
    }

    // リンクを開く
    private fun openLinkAt(index: Int, linkType: Int) {
        // An index outside the rows returns early for every link type, even for the terms and
        // privacy links, which do not use the product.
        val product = uiState.value.products.getOrNull(index) ?: return
        // Type 0 opens the terms of use, 1 the privacy policy and 2 the product page at appUrl
        // plus detailPagePath; any other value does nothing.
        when (linkType) {
            0 -> BrowserLauncher.openUrl(activity, resource.termsOfUseUrl, false, false)
            1 -> BrowserLauncher.openUrl(activity, resource.privacyPolicyUrl, false, false)
            2 -> {
                BrowserLauncher.openUrl(
                    activity,
                    resource.appUrl + product.detailPagePath,
                    false,
                    false
                )
            }
        }
    }

    // ダイアログを閉じる
    private fun onDialogClose() {
        // ダイアログが完了の場合は画面を閉じ、それ以外はダイアログ情報をクリア
        if (uiState.value.dialog?.first?.contains("完了") == true) {
            // A dialog whose title contains the completion text closes the screen instead of only
            // clearing the dialog.
            finish()
            return
        }

        updateDialog(null)
    }

    // ダイアログを設定する
    private fun updateDialog(dialog: Pair<String, String>?) {
        val uiCopy = uiState.value.copy()
        uiCopy.dialog = dialog
        uiState.value = uiCopy
    }

    // 課金ユースケースから最新の商品情報を取得しUIStateに保持する
    private fun refreshProducts() {
        val uiCopy = uiState.value.copy()
        // Rows follow the order of the default product types, with fetched details and purchase
        // state matched by id. For example, with defaults A and B, where only A was fetched and
        // only B is purchased, A gets its fetched description and price and the register label,
        // while B gets an empty description and price and the active label.
        uiCopy.products = billingUseCase.getDefaultProductTypes().map { productType ->
            val fetched = billingUseCase.fetchedProducts.firstOrNull { it.id == productType.id }
            val isPurchased = billingUseCase.getPurchasedProductTypes()
                .any { it.id == productType.id }
            BillingUiState.Product(
                id = productType.id,
                title = productType.title,
                description = fetched?.description ?: "",
                button = if (isPurchased) "有効" else "登録",
                price = fetched?.price ?: "",
                isPurchased = isPurchased,
                detailPagePath = productType.detailPagePath
            )
        }

        uiState.value = uiCopy
    }

    override fun send(action: Any) {
        // Any action that is not a BillingAction makes the cast throw ClassCastException.
        handleAction(action as BillingAction)
    }
}
