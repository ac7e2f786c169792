package jp.co.renmeto.quiz_kit.view.result.base.component

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl

/**
 * The library's texts read from the app's string resources.
 */
object QuizKitStrings {
    fun gotoShopYoutube(): String = ResourceGatewayImpl.shared.getString(R.string.qk_goto_shop_youtube)
}
