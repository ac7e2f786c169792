package jp.co.renmeto.quiz_kit.view.challenge.component

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The view where the user enters an answer. It holds the question being answered and its index in
 * the challenge.
 */
interface UserIOView {
    var question: Question?
    var questionIndex: Int

    fun onChallengeStart(challenge: Challenge) {
    }

    /**
     * Takes the challenge's current question; an IQuestion that is not a Question leaves null.
     */
    fun setQuestionWithChallenge(challenge: Challenge) {
        question = challenge.currentQuestion as? Question
        questionIndex = challenge.status.index
    }
}
