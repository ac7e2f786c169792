package jp.co.renmeto.quiz_kit.model.entity.study

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategoryQuizzes
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import util.CsvLoader

/**
 * The quizzes of a category, read from the raw CSV named by the category id (Quiz.kt columns).
 * Each quiz gets the questions whose quiz id (question column 1) is its id, in CSV order.
 */
class QuizCategoryQuizzes(context: Context, quizCategory: QuizCategory, questions: List<Question>) : IQuizCategoryQuizzes {

    override val loadedQuizzes: List<Quiz> = CsvLoader.load(
        context,
        LocaleEnFeature.getLocaledRawResourceId(context, quizCategory.id)
    ) { fields, index ->
        Quiz(context, quizCategory, fields, questions.filter { it.quizID == fields[0] }).apply {
            indexInQuizCategory = index
        }
    }

    /** The test quiz: every question of the category, asked in random order. */
    override val specialQuiz: TestQuiz = TestQuiz(quizCategory, questions)

    /** The quiz after the given one, wrapping round to the first. */
    fun getNextOf(quiz: Quiz): Quiz =
        loadedQuizzes[(loadedQuizzes.indexOf(quiz) + 1) % loadedQuizzes.size]

    /** The quiz before the given one, wrapping round to the last. */
    fun getPrevOf(quiz: Quiz): Quiz =
        loadedQuizzes[(loadedQuizzes.indexOf(quiz) - 1 + loadedQuizzes.size) % loadedQuizzes.size]
}
