/*
 * Holds a category's loaded quizzes and special quiz; firstQuiz is null when none are loaded.
 */
package jp.co.renmeto.quiz_kit.model.entity.protocol

interface IQuizCategoryQuizzes {
    val firstQuiz: IQuiz?
        get() = loadedQuizzes.firstOrNull()
    val loadedQuizzes: List<IQuiz>
    val specialQuiz: IQuiz
}
