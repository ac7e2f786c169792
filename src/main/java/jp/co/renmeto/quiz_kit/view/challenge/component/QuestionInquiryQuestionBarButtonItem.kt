/*
 * Adds a question-bar menu button that opens the inquiry screen for the question it currently
 * holds.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.MenuItem
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import router.ActivityRouter

class QuestionInquiryQuestionBarButtonItem : QuestionBarButtonItem() {

    override fun onMenuItemCreated(
        challengeActivity: ChallengeActivity,
        menuItem: MenuItem
    ) {
        super.onMenuItemCreated(challengeActivity, menuItem)
        setIcon(R.drawable.ic_email_white_24)
        // The listener returns false whether or not a question is set. When there is no question,
        // the click does nothing.
        setOnClickListener { _ ->
            val question = this.question ?: return@setOnClickListener false
            ActivityRouter
                .openQuestionInquiry(challengeActivity, question)
            false
        }
    }

    override fun setQuestion(question: Question) {
        super.setQuestion(question)
        // The icon is set again after every question change, the same as when the menu item is
        // created.
        setIcon(R.drawable.ic_email_white_24)
    }
}
