/*
 * Names the view calls the shooter holder makes on its input view: enabling, visibility, and
 * starting or clearing animations.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shooter.component

import android.view.animation.Animation
import jp.co.renmeto.quiz_kit.view.challenge.component.UserIOView

interface ShooterUserIOView : UserIOView {
    fun setAnimation(animation: Animation?)
    fun setEnabled(enabled: Boolean)
    fun setVisibility(visibility: Int)
    fun startAnimation(animation: Animation)
}
