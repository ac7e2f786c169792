/*
 * Switches quiz data to English variants, turning on only when the qk_feature_data_en_enabled
 * resource flag is set and the default locale language is English.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import java.util.Locale
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

/*
 * Languageが英語の場合のみ英語データのクイズを利用可能にするフラグ
 * */

object LocaleEnFeature {

    fun enabled(context: Context): Boolean {
        val on = context.resources.getBoolean(R.bool.qk_feature_data_en_enabled)
        return on && (Locale.getDefault().language == Locale.ENGLISH.language)
    }

    // 英語データが有効な場合は英語名に、それ以外はそのままの名前にします。
    fun getLocaledName(context: Context, name: String): String {
        // For example "quiz" becomes "quiz_en" when enabled; the raw resource lookup below uses
        // this name.
        return if (enabled(context)) {
            "${name}_en"
        } else {
            name
        }
    }

    fun getLocaledRawResourceId(context: Context, id: String): Int {
        return QuizDisplayUtils
            .getRawResourceId(context, getLocaledName(context, id))
    }
}
