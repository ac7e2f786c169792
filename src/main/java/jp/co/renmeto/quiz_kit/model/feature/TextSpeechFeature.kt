/*
 * Reads a boolean resource on every call to decide whether questions show the read-aloud
 * microphone button.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/*
 * 問題文の読み上げ（マイク）ボタンを使うかのフラグ
 * */
object TextSpeechFeature {
    fun questionMicrophoneEnabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_question_microphone_enabled)
}
