package intents

import android.content.Context
import android.content.Intent
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz

/**
 * Hands the quiz to the challenge screen. The intent carries the quiz's id; the quiz itself stays
 * in this process and is looked up by that id.
 */
object QuizIntentReader {
    private const val EXTRA_QUIZ_ID = "jp.co.renmeto.quiz_kit.quiz_id"

    private val quizzes = mutableMapOf<String, Quiz>()

    fun put(intent: Intent, quiz: Quiz) {
        val key = keyOf(quiz)
        quizzes[key] = quiz
        intent.putExtra(EXTRA_QUIZ_ID, key)
    }

    /**
     * Throws when the intent was not given a quiz through put. After the process restarts, the
     * quiz is found again in the loaded content: a category's quiz, its test quiz or its bookmarks.
     */
    fun read(context: Context, intent: Intent): Quiz {
        val id = intent.getStringExtra(EXTRA_QUIZ_ID)
            ?: throw IllegalArgumentException("The intent has no quiz")
        return quizzes[id] ?: Model.shared.subjects.flatMap { it.quizCategories }
            .flatMap { it.quizzes.loadedQuizzes + it.quizzes.specialQuiz + it.bookmarks.quiz }
            .firstOrNull { keyOf(it) == id } ?: throw IllegalArgumentException("No quiz for id $id")
    }

    // Quiz ids repeat between categories, so the key holds the category's id too.
    private fun keyOf(quiz: Quiz) = quiz.quizCategory.id + "/" + quiz.id
}
