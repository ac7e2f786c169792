package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory

/**
 * A kanji reading question: the reading (column 6) and the other accepted readings (columns
 * 37-46) all count as right.
 */
class KanjiYomiQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    override val answerArray: List<String>
        get() = listOf(plainAnswer) + choiceAnswers

    override val normalizedAnswer: String
        get() = answer

    override fun answerForString(string: String): AnswerKind =
        if (answerArray.contains(string)) AnswerKind.MARU else AnswerKind.BATSU
}
