/*
 * Menu button that shows and toggles the current question's bookmark through its category's
 * bookmarks, and refreshes its icon after menu creation, after each toggle and for each new
 * question.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.MenuItem

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class BookmarkQuestionBarButtonItem : QuestionBarButtonItem() {

    private fun update() {
        val question = question
        // With no question set, the icon shows the "on" image, because only a non-null,
        // unbookmarked question selects the "off" one.
        setIcon(if (question != null && !question.isBookmarked) R.drawable.qk_challenge_question_bookmark_off else R.drawable.qk_challenge_question_bookmark_on)
    }

    override fun onMenuItemCreated(challengeActivity: ChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)
        update()
        setOnClickListener {
            val question = question ?: return@setOnClickListener false
            question.quizCategory.bookmarks.toggleIsBookmarked(question)
            update()
            false
        }
    }

    override fun setQuestion(question: Question) {
        super.setQuestion(question)
        update()
    }
}
