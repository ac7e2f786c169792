/*
 * Reads whether the five-button choice memo for Shikaku questions is on, from a boolean resource.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/*
 * 資格問題の選択肢メモ（5択ボタン）を使うかのフラグ
 * */
object ShikakuQuestionChoiceMemo5TakuButtonsFeature {
    fun enabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_shikaku_choice_memo_5taku_buttons_enabled)
}
