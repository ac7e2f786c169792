package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.question.Question

import text.AttributedText

/**
 * The texts a result row shows for a question: its title above and its answer below.
 */
interface QuestionUseCase {
    fun resultTitle(question: Question): AttributedText
    fun resultAnswer(question: Question): AttributedText
}
