/*
 * Image button whose init sets the share icon as its background, after any attributes or style it
 * was inflated with.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import jp.co.renmeto.quiz_kit.R

/**
 * QuestionShareImageButton.
 * 問題シェア画像ボタン
 */
class QuestionShareImageButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageButton(context, attrs, defStyleAttr) {

    // MARK: - Initialize.

    init {
        // Runs after the superclass constructor, so it replaces any background set from XML.
        setBackgroundResource(R.drawable.qk_icon_share)
    }

}
