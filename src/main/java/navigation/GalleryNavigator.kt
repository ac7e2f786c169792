/*
 * Starts the gallery activity with the challenge's quiz category and the question id as extras.
 */
package navigation

import android.app.Activity
import android.content.Intent
import extras.putQuizCategory
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.gallery.GalleryKanjiKakiQuestionsActivity

/**
 * Opens the category's gallery at one question of a finished challenge.
 */
class GalleryNavigator(
    private val service: ChallengeService,
    private val question: Question,
) {
    companion object {
        /**
         * The extra key under which the question id is stored.
         */
        const val EXTRA_QUESTION_ID = "questionID"
    }

    fun show(activity: Activity) {
        val intent = Intent(activity, GalleryKanjiKakiQuestionsActivity::class.java)
        // The category is read from the service's challenge when show runs, not when the navigator
        // is built.
        intent.putQuizCategory(service.challenge.quizCategory)
        intent.putExtra(EXTRA_QUESTION_ID, question.id)
        activity.startActivity(intent)
    }
}
