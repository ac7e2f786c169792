/*
 * Derives a category's bookmarks from the category's loaded questions each time it is read,
 * filtering on each question's isBookmarked flag. Nothing is cached, so the counts and the quiz
 * follow flag changes at once. Its id is the category id plus "_bookmarks".
 */
package jp.co.renmeto.quiz_kit.model.entity.study

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategoryBookmarks
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The bookmarked questions of a category, kept on the questions themselves.
 */
class QuizCategoryBookmarks(val quizCategory: QuizCategory, name: String) :
    StudyObject(quizCategory.id + "_bookmarks", name, "", 0), IQuizCategoryBookmarks {

    override val logName = "bookmarks"
    override val intentSerialIDName: String = "jp.co.renmeto.quiz_kit.bookmarks_id"

    override val questions: List<Question>
        get() = quizCategory.questions.loadedQuestions.filter { it.isBookmarked }

    override val questionsCount: Int
        get() = questions.size

    /** A quiz of the questions bookmarked now. */
    val quiz: Quiz
        get() = Quiz(quizCategory, id, name, "", 0, questionsCount, "", questions)

    override val challengedQuestionsCount: Int
        get() = questions.count { it.isChallenged }

    override val clearedQuestionsCount: Int
        get() = questions.count { it.isCleared }

    override fun toggleIsBookmarked(question: Question) {
        // Toggling reads the current flag and passes its opposite to setIsBookmarked, so both
        // kinds of change go through one setter.
        setIsBookmarked(question, !question.isBookmarked)
    }

    override fun setIsBookmarked(question: Question, isBookmarked: Boolean) {
        question.isBookmarked = isBookmarked
    }
}
