/*
 * Records a user's answer beside the correct answer and explanation, and whether they matched.
 */
package jp.co.renmeto.quiz_kit.model.entity.data

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion

data class QuestionResultInfo(
    val userInput: String,
    val correctAnswer: String,
    val explanation: String,
    val isCorrect: Boolean,
) {
    /**
     * isCorrect uses exact string equality with plainAnswer, so any difference in case or spacing
     * counts as wrong.
     */
    constructor(userInput: String, question: IQuestion): this(
        userInput = userInput,
        correctAnswer = question.plainAnswer,
        explanation = question.answerExplanation,
        isCorrect = userInput == question.plainAnswer
    )
}
