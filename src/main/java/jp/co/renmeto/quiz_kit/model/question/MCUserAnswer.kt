package jp.co.renmeto.quiz_kit.model.question

/**
 * One multiple-choice slot: the choice at choiceIndex shown at position index. Its text is the
 * user input, and its kind comes from the question's answerKinds unless given.
 */
class MCUserAnswer(
    question: Question,
    answerKind: AnswerKind,
    val choiceIndex: Int,
    val index: Int
) : UserAnswer(question, answerKind, question.choices.getOrElse(choiceIndex) { "" }) {

    constructor(question: Question, index: Int, choiceIndex: Int) :
            this(question, question.answerKinds[choiceIndex], choiceIndex, index)

    val description: String
        get() = userInput
}
