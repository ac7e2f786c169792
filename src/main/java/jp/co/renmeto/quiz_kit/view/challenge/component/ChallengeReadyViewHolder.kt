/*
 * Base holder for the "ready" step shown before a challenge's questions. It inflates an optional
 * layout into a detached ViewGroup. By default ready() reports completion to the delegate at once,
 * and subclasses can override it to run their own sequence before they notify.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.LayoutInflater
import android.view.ViewGroup

open class ChallengeReadyViewHolder(
    val delegate: Delegate?,
    parent: ViewGroup,
    layoutID: Int,
) {
    /**
     * Subclasses can override this to return true.
     */
    open val needsPendingStartQuestion = false

    var view: ViewGroup? = null

    init {
        // A layoutID of 0 means there is no ready view, and view stays null.
        if (layoutID != 0) {
            view = (LayoutInflater.from(parent.context)
                .inflate(layoutID, parent, false)) as ViewGroup
        } else {
            view = null
        }
    }

    protected fun notifyOnChallengeReadyViewHolderDidFinish() {
        delegate?.onChallengeReadyViewHolderDidFinish(this)
    }

    /**
     * The base version finishes synchronously, with no view or animation step.
     */
    open fun ready() {
        notifyOnChallengeReadyViewHolderDidFinish()
    }

    interface Delegate {
        fun onChallengeReadyViewHolderDidFinish(challengeReadyViewHolder: ChallengeReadyViewHolder)
    }
}
