/*
 * Records a question together with its judged AnswerKind and the raw input;
 * createTimeoverUserAnswer builds a TIMEOVER record with empty input.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuestion

open class UserAnswer(val question: Question, val answerKind: AnswerKind, val userInput: String) {

    /**
     * The cast throws ClassCastException for any IQuestion that is not a Question.
     */
    constructor(question: IQuestion, answerKind: AnswerKind, userInput: String) : this(question = question as Question, answerKind = answerKind, userInput = userInput)

    companion object {

        @JvmStatic
        fun createTimeoverUserAnswer(question: IQuestion): UserAnswer {

            return UserAnswer(
                    question = question,
                    answerKind = AnswerKind.TIMEOVER,
                    userInput = ""
            )
        }
    }

}
