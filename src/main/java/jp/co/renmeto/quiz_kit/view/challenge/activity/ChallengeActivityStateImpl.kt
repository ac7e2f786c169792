/*
 * Keeps the challenge flags as plain fields whose initial values are the same ones reset()
 * restores. Only pendingStartQuestion depends on the owning activity, through its builder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.activity

import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class ChallengeActivityStateImpl(
    val activity: ChallengeActivity
) : ChallengeActivityState {
    override var isFirstLayout: Boolean = true
    override var isPaused: Boolean = false
    override var canAnswerToMaru: Boolean = false
    /**
     * The setter stores true only when the builder's needsPendingQuestion is also true; assigning
     * true while it is false stores false.
     */
    override var pendingStartQuestion: Boolean = false
        set(value) { field = value && activity.builder.needsPendingQuestion }
    override var firstUserAnswer: UserAnswer? = null

    override fun reset() {
        isFirstLayout = true
        isPaused = false
        canAnswerToMaru = false
        pendingStartQuestion = false
        firstUserAnswer = null
    }
}
