/*
 * Puts the app's resource strings, the product id string array and boolean flags behind an
 * interface, so callers ask by meaning rather than by resource id and can be given another
 * implementation. The shared instance wraps the application's Resources and is created lazily on
 * first access. Every getter reads its resource again each time it is called, because nothing is
 * cached.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import android.content.res.Resources
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * The app's strings and the settings it ships in its resources (billing products, policy pages).
 */
interface ResourceGateway {
    val productIDs: List<String>
    val billingEnabled: Boolean
    val billingPromotionScreen: String
    val termsOfUseUrl: String
    val privacyPolicyUrl: String
    val appUrl: String

    fun isShikaku(): Boolean

    fun getString(id: Int): String

    fun getString(id: Int, vararg formatArgs: Any?): String
}

class ResourceGatewayImpl(private val resources: Resources) : ResourceGateway {

    companion object {
        val shared: ResourceGateway by lazy { ResourceGatewayImpl(QuizApplication.instance().resources) }
    }

    /**
     * Each access copies the resource string array into a new list.
     */
    override val productIDs: List<String>
        get() = resources.getStringArray(R.array.qk_billing_product_ids).toList()

    override val billingEnabled: Boolean
        get() = resources.getBoolean(R.bool.qk_billing_enabled)

    override val billingPromotionScreen: String
        get() = resources.getString(R.string.qk_billing_promotion_screen)

    override val termsOfUseUrl: String
        get() = resources.getString(R.string.qk_terms_of_use_url)

    override val privacyPolicyUrl: String
        get() = resources.getString(R.string.qk_privacy_policy_url)

    override val appUrl: String
        get() = resources.getString(R.string.qk_app_url)

    /**
     * Reads a boolean resource flag on each call.
     */
    override fun isShikaku(): Boolean = resources.getBoolean(R.bool.qk_is_shikaku)

    override fun getString(id: Int): String = resources.getString(id)

    /**
     * The spread operator passes the arguments on as Java varargs, so the string's format
     * placeholders are filled in order.
     */
    override fun getString(id: Int, vararg formatArgs: Any?): String = resources.getString(id, *formatArgs)
}
