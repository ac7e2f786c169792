/*
 * An image button whose background is set once, at construction, to the microphone drawable. The
 * JvmOverloads constructor lets it be created from code or inflated from layout XML.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.question_text_speech

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import jp.co.renmeto.quiz_kit.R

import kotlin.jvm.JvmOverloads

/**
 * 問題文読み上げのボタン
 */
class QuestionMicrophoneImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.qk_icon_microphone)
    }
}
