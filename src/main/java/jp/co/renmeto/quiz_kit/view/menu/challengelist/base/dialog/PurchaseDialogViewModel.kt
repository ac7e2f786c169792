/*
 * Runs a purchase-promotion dialog for one billing product. It builds the initial Compose state
 * (banner, button texts, an empty price) and then turns each action received through send into
 * either a state change or a side effect on the host activity. RefreshPrice fills the price from
 * the billing use case's fetched products. Purchase starts the billing flow, and its callback
 * stores a title/message pair as the result dialog. FinishAndExit reads that pair, clears it,
 * calls the dismiss callback and, on success, may replace the activity with the study screen.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.base.dialog

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl

import browser.BrowserLauncher
import ja.DeepLinkConfig
import ja.FeatureToggles
import viewmodel.ActionDispatcher

class PurchaseDialogViewModel(
    private val product: BillingProductType,
    private val activity: Activity,
    private val dismissAction: () -> Unit,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val feature: FeatureToggles = DeepLinkConfig.current(),
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared
): ActionDispatcher<PurchaseDialogState, PurchaseDialogAction> {

    /**
     * The bare false is passed by position between qaText and resultDialogState. resultDialogState
     * stays null until a billing result arrives.
     */
    override val uiState: MutableState<PurchaseDialogState> = mutableStateOf(
        PurchaseDialogState(
            bannerResId = when(product) {
                BillingProductType.SyuchuPlan -> R.drawable.qk_subscription_syuchu_ad_promotion_dialog
                // Only HonkiPlan's banner depends on resource.isShikaku(). SyuchuPlan always gets
                // the same banner.
                BillingProductType.HonkiPlan -> if (resource.isShikaku()) {
                    R.drawable.qk_subscription_shikaku_promotion_dialog
                } else {
                    R.drawable.qk_subscription_disable_ad_point_promotion_dialog
                }
            },
            startButtonText = "プランを始める",
            startButtonColor = product.dialogButtonColor,
            priceText = "",
            privacyPolicyText = "プライバシーポリシー",
            shopPolicyText = "利用規約",
            qaText = "よくある質問",
            false,
            resultDialogState = null
        )
    )

    private fun updatePrice() {
        // The product is matched by id against whatever the use case has already fetched, so
        // nothing is found if that list is still empty. A null price is shown as empty text.
        val billingProduct = billingUseCase.fetchedProducts.find { it.id == product.id }
        // 商品が見つからない場合は価格表示を変更しない
        val newState = if (billingProduct != null) {
            uiState.value.copy(priceText = billingProduct.price ?: "")
        } else {
            // This writes back an equal state, so any earlier price text is kept.
            uiState.value.copy()
        }
        uiState.value = newState
    }

    private fun launchBillingFlow() {
        // 課金フローを開始
        billingUseCase.launchBillingFlow(product.id, activity) { onBillingResult(it) }
    }

    private fun onBillingResult(result: BillingResponseType) {
        uiState.value = uiState.value.copy(
            resultDialogState = Pair(result.title, result.message(product.title))
        )
    }

    private fun dismiss() {
        dismissAction()
    }

    private fun finishAndExit() {
        // 1. 現在の状態を取得
        val currentState = uiState.value
        val resultTitle = currentState.resultDialogState?.first

        // 2. 成功判定：タイトルに「完了」が含まれているか
        val isSuccess = resultTitle?.contains("完了") == true


        // The result is cleared before dismissAction runs, so the state holds no result whether or
        // not navigation follows.
        uiState.value = currentState.copy(resultDialogState = null)


        dismissAction()

        // 3. 成功時のみメイン画面（StudyActivity）へ遷移
        if (isSuccess && !activity.isTaskRoot) {
            val nextActivityClass = AppServices.config().appType.studyActivityClass()
            val intent = Intent(activity, nextActivityClass)

            activity.startActivity(intent)
            activity.finish()
        }
    }

    // 0: 利用規約, 1: プライバシーポリシー, 2: よくある質問
    private fun openLink(index: Int) {
        // Any index other than 0, 1 or 2 does nothing.
        when(index) {
            0 -> {
                val termsUrl = resource.termsOfUseUrl
                BrowserLauncher.openUrl(activity, termsUrl, false, false)
            }
            1 -> {
                val privacyUrl = resource.privacyPolicyUrl
                BrowserLauncher.openUrl(activity, privacyUrl, false, false)
            }
            2 -> {
                // The URL is a plain concatenation with no separator added, so appUrl and
                // detailPagePath must join correctly on their own.
                val qaUrl = "${resource.appUrl}${product.detailPagePath}"
                BrowserLauncher.openUrl(activity, qaUrl, false, false)
            }
        }
    }

    fun handleAction(action: PurchaseDialogAction) {
        when(action) {
            is PurchaseDialogAction.RefreshPrice -> updatePrice()
            is PurchaseDialogAction.Dismiss -> dismiss()
            is PurchaseDialogAction.Purchase -> launchBillingFlow()
            is PurchaseDialogAction.OpenLink -> openLink(action.linkIndex)
            is PurchaseDialogAction.FinishAndExit -> finishAndExit()
            // NoAction has no effect.
            PurchaseDialogAction.NoAction -> {}
        }
    }

    /**
     * This is the ActionDispatcher entry point. It only forwards to handleAction, which is also
     * public.
     */
    override fun send(action: PurchaseDialogAction) {
        handleAction(action)
    }
}
