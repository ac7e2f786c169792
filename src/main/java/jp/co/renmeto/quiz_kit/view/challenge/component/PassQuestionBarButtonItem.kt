/*
 * Pass button for the question bar: after its menu item exists it sets the title and, on tap,
 * plays the button sound and submits the current question to the activity as a time-over answer.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.MenuItem

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class PassQuestionBarButtonItem @JvmOverloads constructor(
    val titleResID: Int = R.string.qk_pass,
    val isShowAnswer: Boolean = false
) : QuestionBarButtonItem() {
    public override fun onMenuItemCreated(challengeActivity: ChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)

        setTitle(titleResID)
        setOnClickListener {
            // With isShowAnswer set, the content view is told to reveal the answer before the
            // result is shown; the ?. call does nothing when there is no content view holder.
            if (isShowAnswer) {
                challengeActivity.viewHolderFactory.questionContentViewHolder?.isShowAnswer = true
            }
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_button_input)
            // The local copy lets the null check smart-cast; a tap with no question set still
            // plays the sound but shows no result.
            val question = question
            if (question != null) {
                challengeActivity.showQuestionResult(
                    UserAnswer.createTimeoverUserAnswer(question)
                )
            }
            false
        }
    }
}
