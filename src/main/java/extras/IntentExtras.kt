package extras

import android.content.Intent
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory

/**
 * Reads what a challenge screen is started with.
 */
object IntentExtras {
    /**
     * The quiz category put by putQuizCategory; throws when the intent has none.
     */
    fun fromIntent(intent: Intent): QuizCategory =
        intent.getQuizCategory() as? QuizCategory
            ?: throw IllegalArgumentException("The intent has no quiz category")
}
