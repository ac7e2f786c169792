package intents

import android.content.Intent
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * Hands a question to the screen an intent opens. The intent carries the question's id; the
 * question itself stays in this process and is looked up by that id.
 */
object QuestionIntents {
    private const val EXTRA_QUESTION_ID = "jp.co.renmeto.quiz_kit.question_id"

    private val questions = mutableMapOf<String, Question>()

    fun putQuestion(intent: Intent, question: Question) {
        questions[question.id] = question
        intent.putExtra(EXTRA_QUESTION_ID, question.id)
    }

    /**
     * Throws when the intent was not given a question through putQuestion. After the process
     * restarts, the question is found again in the loaded content.
     */
    fun getQuestion(intent: Intent): Question {
        val id = intent.getStringExtra(EXTRA_QUESTION_ID)
            ?: throw IllegalArgumentException("The intent has no question")
        return questions[id]
            ?: Model.shared.subjects.flatMap { it.quizCategories }.flatMap { it.questions.loadedQuestions }.firstOrNull { it.id == id }
            ?: throw IllegalArgumentException("No question for id $id")
    }
}
