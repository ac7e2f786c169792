/*
 * Left action-bar item with three states. setStatus swaps the home-as-up icon to match the state,
 * and onSelected either finishes the activity, runs the subclass action or does nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import androidx.annotation.DrawableRes
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

abstract class LeftQuestionBarButtonItem {
    /**
     * Stays null until setStatus is first called. Until then onSelected runs no action and returns
     * true.
     */
    private var status: Status? = null

    @get:DrawableRes
    abstract val actionBarIcon: Int
    abstract fun onSelectedAction(activity: ChallengeActivity): Boolean

    fun onSelected(activity: ChallengeActivity): Boolean {
        if (status === Status.BACK_BUTTON) {
            // Back mode finishes the activity and still returns true, because it is not ENABLED.
            activity.finish()
        }
        return if (status === Status.ENABLED) {
            onSelectedAction(activity)
        } else true
    }

    fun setStatus(activity: ChallengeActivity, status: Status) {
        this.status = status

        when (status) {
            Status.DISABLED -> {
                // A blank drawable keeps the home slot but shows nothing.
                activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_blank_24dp)
            }
            Status.BACK_BUTTON -> {
                // Resource 0 restores the theme's default up indicator.
                activity.supportActionBar?.setHomeAsUpIndicator(0)
            }
            Status.ENABLED -> {
                activity.supportActionBar?.setHomeAsUpIndicator(actionBarIcon)
            }
        }
    }

    enum class Status {
        BACK_BUTTON,
        DISABLED,
        ENABLED
    }
}
