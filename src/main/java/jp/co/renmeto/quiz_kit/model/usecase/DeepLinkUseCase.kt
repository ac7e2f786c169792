package jp.co.renmeto.quiz_kit.model.usecase

import android.content.Intent
import jp.co.renmeto.quiz_kit.model.entity.type.AppInStoreType
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Links into the maker's companion app (kanji search or English dictionary) and the store dialog
 * shown when that app is not installed. Whether an intent is handled is left to the caller
 * (resolveActivity).
 */
interface DeepLinkUseCase {
    /** The companion app this app links to; null when deep links are off. */
    val appInStoreType: AppInStoreType?
    val storeDialogTitle: String?
    val storeDialogMessage: String?
    val storeDialogDescription: String?

    /** Opens the kanji search app at a Kanken grade, or at its top when [grade] is null. */
    fun deepLinkKanjiKensaku(grade: Int?): Intent

    /** Looks the question's answer up in the kanji search app; null when it has none. */
    fun deepLinkKanjiKensaku(question: Question): Intent?

    /** Looks [description] up in the English dictionary app; null when it is blank. */
    fun deepLinkEiwa(description: String): Intent?
}
