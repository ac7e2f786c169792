package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.MenuItem
import java.util.Locale

import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * Shows the seconds left for the question. It only displays the time, so it stays disabled.
 */
class TimeQuestionBarButtonItem : QuestionBarButtonItem() {
    override fun onMenuItemCreated(challengeActivity: ChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)
        setEnabled(false)
        setTitle("")
    }

    /**
     * Rounds up, so the last part of a second still shows 1; below zero it shows 0.
     */
    override fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface, passedTime: Long, leftTime: Long) {
        val seconds = if (leftTime > 0) (leftTime + 999) / 1000 else 0
        setTitle(String.format(Locale.JAPAN, "%d", seconds))
    }
}
