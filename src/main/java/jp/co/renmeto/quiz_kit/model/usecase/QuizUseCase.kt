package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuiz

/**
 * What the challenge lists show for a quiz: its image and its manten (full marks) texts.
 */
interface QuizUseCase {
    fun imageResID(quiz: IQuiz): Int
    fun mantenCount(quiz: IQuiz): String
    fun mantenName(quiz: IQuiz): String
}
