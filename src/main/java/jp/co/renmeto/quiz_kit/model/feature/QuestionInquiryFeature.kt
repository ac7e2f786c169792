/*
 * Reads whether question inquiries are on from a boolean resource through the given Context.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/*
 * 問題のお問い合わせ機能を使うかのフラグ
 * */
object QuestionInquiryFeature {
    fun enabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_question_inquiry_enabled)
}
