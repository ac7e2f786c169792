package jp.co.renmeto.quiz_kit.model

import org.robolectric.RuntimeEnvironment
import android.content.res.Resources
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.Question
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The loading rules the content rests on, over the shipped CSV data. */
@RunWith(RobolectricTestRunner::class)
class ContentLoadingTest {
    private val context = RuntimeEnvironment.getApplication()
    private val model get() = Model.shared
    private fun category(id: String) = model.subjects.flatMap { it.quizCategories }.single { it.id == id }

    @Test
    fun eachQuizGetsItsOwnQuestions() {
        val category = category("trainingsekaishihs_1_1")
        val quizzes = category.quizzes.loadedQuizzes
        assertTrue(quizzes.size > 1)
        for (quiz in quizzes) {
            assertTrue(quiz.questions.isNotEmpty())
            quiz.questions.forEach { assertEquals(quiz.id, it.quizID); assertSame(quiz, it.quiz) }
        }
        assertEquals(category.questions.questionsCount, quizzes.sumOf { it.questions.size })
    }

    @Test
    fun categoryFlagsComeFromItsFirstQuestion() {
        // The first question of this category has no explanation; the others have one.
        val questions = category("trainingsekaishihs_2_1").questions
        assertTrue(questions.first.answerExplanation.isBlank())
        assertTrue(questions.get(1).answerExplanation.isNotBlank())
        assertFalse(questions.hasAnswerExplanation)
        assertTrue(category("trainingsekaishihs_1_1").questions.hasAnswerExplanation)
    }

    @Test
    fun badOrMissingRowsFailAsTheCodeSays() {
        val category = category("trainingsekaishihs_1_1")
        // A question row needs columns 0-6.
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { Question(category, arrayOf("q", "quiz", "text")) }
        // A quiz row's column 6, the answer count, must be a number.
        assertThrows(NumberFormatException::class.java) {
            Quiz(context, category, arrayOf("id", "name", "", "", "", "", "three", ""), emptyList())
        }
        // A category whose "<id>_questions" resource is missing can't be built.
        assertThrows(Resources.NotFoundException::class.java) {
            QuizCategory(context, category.subject, arrayOf("trainingsekaishihs_14_9", "x", "", "", "MC", "", "", "", "", "", "", ""))
        }
    }
}
