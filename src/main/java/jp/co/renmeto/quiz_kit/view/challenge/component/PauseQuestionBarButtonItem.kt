/*
 * Left bar button with a pause icon: selecting it opens the pause dialog, passing callbacks that
 * pause and resume the challenge, and returns true to report the selection handled.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class PauseQuestionBarButtonItem : LeftQuestionBarButtonItem() {
    override fun onSelectedAction(challengeActivity: ChallengeActivity): Boolean {
        challengeActivity.dialogPresenter.showPauseDialog(
            { challengeActivity.pauseChallenge() },
            { challengeActivity.resumeChallenge() })
        return true
    }

    override val actionBarIcon: Int = R.drawable.ic_pause_white_24dp
}
