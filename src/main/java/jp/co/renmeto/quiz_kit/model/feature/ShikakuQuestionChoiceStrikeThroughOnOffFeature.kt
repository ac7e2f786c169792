/*
 * Reads whether strike-through on Shikaku question choices can be toggled, from a boolean
 * resource.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/*
 * 資格問題の選択肢の取り消し線のON/OFFを使うかのフラグ
 * */
object ShikakuQuestionChoiceStrikeThroughOnOffFeature {
    fun enabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_shikaku_choice_strike_through_enabled)
}
