/*
 * An output slot for the shuriken board that keeps the default output button's behaviour but turns
 * off its effects and both animations, and sets the cancel sound ID to 0.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.rearrangement.component.shuriken

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.view.challenge.component.button.DefaultQuestionOutputButtonView

class ShurikenInputResultButtonView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : DefaultQuestionOutputButtonView(context, attrs, defStyle) {
    override val cancelSoundResourceID: Int = 0


    override fun addButtonEffect(front: Boolean) {}

    override fun removeButtonEffect() {}

    override fun inputAnimation() {}

    override fun cancelAnimation() {}

}
