/*
 * Declares a category's bookmark set: its questions, and toggling or explicitly setting one
 * question's bookmark flag.
 */
package jp.co.renmeto.quiz_kit.model.entity.protocol

import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The bookmarked questions of a category.
 */
interface IQuizCategoryBookmarks : IStudyObject {
    val questions: List<Question>
    fun toggleIsBookmarked(question: Question)
    fun setIsBookmarked(question: Question, isBookmarked: Boolean)
}
