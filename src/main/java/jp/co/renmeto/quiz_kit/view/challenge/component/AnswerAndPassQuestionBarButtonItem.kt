/*
 * Drives a two-tap menu button for each question: the first tap reveals the correct answer in the
 * question content view and relabels the button to "next", and the second tap passes by sending a
 * time-over answer to the activity's result screen. setQuestion resets the state, so every new
 * question starts again at the reveal step.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.MenuItem

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

class AnswerAndPassQuestionBarButtonItem : QuestionBarButtonItem() {

    var isShowAnswer = false

    override fun onMenuItemCreated(challengeActivity: ChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)

        setTitle(R.string.qk_answer)

        setOnClickListener {
            // Taps before any question has been set do nothing.
            val question = question ?: return@setOnClickListener false
            if (isShowAnswer) {
                // 正解を既に見せたらパスをする。
                GR.i().oggSoundPlayer.play(R.raw.qk_challenge_button_input)
                challengeActivity.showQuestionResult(UserAnswer.createTimeoverUserAnswer(question))
            } else {
                // 最初は正解を見せる。
                isShowAnswer = true
                setTitle(R.string.qk_next)
                challengeActivity.viewHolderFactory.questionContentViewHolder?.isShowAnswer = true
            }
            false
        }
    }

    override fun setQuestion(question: Question) {
        super.setQuestion(question)
        isShowAnswer = false
        setTitle(R.string.qk_answer)
    }
}
