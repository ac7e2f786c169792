package jp.co.renmeto.quiz_kit.model.usecase

import android.content.Intent
import android.net.Uri
import ja.DeepLinkConfig
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.type.AppInStoreType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The link target follows the app's settings: with deep links on, a Kanken app links to the kanji
 * search app and any other app to the English dictionary. Links are VIEW intents for the
 * companion app's package, in the "<bundle id>://<path>" form the app's own links use.
 */
class DeepLinkUseCaseImpl(
    private val features: DeepLinkConfig = DeepLinkConfig.shared,
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
) : DeepLinkUseCase {

    companion object {
        val shared: DeepLinkUseCase by lazy { DeepLinkUseCaseImpl() }
    }

    override val appInStoreType: AppInStoreType?
        get() = when {
            !features.deepLink -> null
            features.isKanken() -> AppInStoreType.KANJIKENSAKUPLUS
            else -> AppInStoreType.DICTIONARYEIWA
        }

    override val storeDialogTitle: String?
        get() = appInStoreType?.let { resource.getString(R.string.qk_deep_link_store_dialog_title, resource.getString(it.nameResId)) }

    override val storeDialogMessage: String?
        get() = appInStoreType?.let { resource.getString(R.string.qk_deep_link_store_dialog_message, resource.getString(it.nameResId)) }

    override val storeDialogDescription: String?
        get() = appInStoreType?.let { resource.getString(R.string.qk_deep_link_store_dialog_description) }

    override fun deepLinkKanjiKensaku(grade: Int?): Intent =
        deepLink(AppInStoreType.KANJIKENSAKUPLUS, if (grade != null) "grades/$grade" else "")

    override fun deepLinkKanjiKensaku(question: Question): Intent? =
        question.answer.takeIf { it.isNotBlank() }?.let {
            deepLink(AppInStoreType.KANJIKENSAKUPLUS, "search?word=" + Uri.encode(it))
        }

    override fun deepLinkEiwa(description: String): Intent? =
        description.takeIf { it.isNotBlank() }?.let {
            deepLink(AppInStoreType.DICTIONARYEIWA, "search?word=" + Uri.encode(it.trim()))
        }

    private fun deepLink(type: AppInStoreType, path: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("${type.bundleId}://$path")).setPackage(type.bundleId)
}
