package jp.co.renmeto.quiz_kit.model.challenge.quiz

import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * The category's test quiz: all its questions, asked in random order, ten at a time.
 */
class TestQuiz(quizCategory: QuizCategory, questions: List<Question>) :
    Quiz(quizCategory, quizCategory.id + "_test", quizCategory.name, quizCategory.description, 0,
        minOf(10, questions.size), "", questions) {

    override val hasNextButton: Boolean = false

    override fun challengeQuestions(count: Int, isOrdered: Boolean): List<Question> =
        super.challengeQuestions(count, false)

    override fun nextQuiz(): Quiz = this
    override fun prevQuiz(): Quiz = this
}
