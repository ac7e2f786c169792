/*
 * Reads two boolean resources for card drill hints: whether hints are available, and whether they
 * start shown.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/*
 * カードドリルのヒント表示の機能フラグと、ヒントを最初から表示するかの既定値
 * */
object CardDrillHintFeature {
    fun enabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_card_drill_hint_enabled)

    /**
     * Reads through the application instance, so it needs no Context argument.
     */
    fun isShowHintDefaultTrue(): Boolean =
        QuizApplication.instance().resources.getBoolean(R.bool.qk_feature_card_drill_hint_default_shown)
}
