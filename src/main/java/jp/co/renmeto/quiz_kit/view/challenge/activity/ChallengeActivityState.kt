/*
 * Declares the per-challenge flags and first-answer slot that a challenge activity keeps, plus a
 * reset that restores all of them to their starting values.
 */
package jp.co.renmeto.quiz_kit.view.challenge.activity

import jp.co.renmeto.quiz_kit.model.question.UserAnswer

interface ChallengeActivityState {
    var isFirstLayout: Boolean
    var isPaused: Boolean
    var canAnswerToMaru: Boolean
    var pendingStartQuestion: Boolean
    var firstUserAnswer: UserAnswer?

    fun reset()
}
