package extras

import android.content.Intent
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.study.Subject

/**
 * Puts a subject into an intent by its id, and finds it again in the loaded content.
 */
object SubjectIntents {
    const val EXTRA_SUBJECT_ID = "jp.co.renmeto.quiz_kit.subject_id"

    fun putSubject(intent: Intent, subject: Subject) {
        intent.putExtra(EXTRA_SUBJECT_ID, subject.id)
    }

    fun getSubject(intent: Intent): Subject? {
        val id = intent.getStringExtra(EXTRA_SUBJECT_ID) ?: return null
        return Model.shared.subjects.firstOrNull { it.id == id }
    }
}

const val EXTRA_QUIZ_CATEGORY_ID = "jp.co.renmeto.quiz_kit.quiz_category_id"

/**
 * Puts a quiz category into the intent by its id.
 */
fun Intent.putQuizCategory(category: IQuizCategory): Intent =
    putExtra(EXTRA_QUIZ_CATEGORY_ID, category.id)

/**
 * The quiz category put by putQuizCategory, found in the loaded content.
 */
fun Intent.getQuizCategory(): IQuizCategory? {
    val id = getStringExtra(EXTRA_QUIZ_CATEGORY_ID) ?: return null
    return Model.shared.subjects.flatMap { it.quizCategories }.firstOrNull { it.id == id }
}
