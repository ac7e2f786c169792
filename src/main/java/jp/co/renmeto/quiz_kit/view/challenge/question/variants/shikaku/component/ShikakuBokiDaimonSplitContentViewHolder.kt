/*
 * Extends the parent holder's split layout, passing true to it, and replaces what the done button
 * does once a challenge starts. A click disables the button and collects the description view's
 * answers in a main-thread coroutine. Both outcomes of the Result re-enable the button. A success
 * is handed to the activity's receiveUserAnswers, while a failure shows a long error toast and
 * sends nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.shikaku.component

import android.widget.Toast

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.htmlmc.component.DaimonHTMLMCQuestionDescriptionView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ShikakuBokiDaimonSplitContentViewHolder constructor(
    challengeActivity: ChallengeActivity
) : DaimonHTMLMCQuestionContentViewHolder(challengeActivity, true) {
    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        // Installed after super.onChallengeStart, so this listener replaces any the parent set on
        // the same button.
        doneButton.setOnClickListener {
            val questionDescriptionView = questionDescriptionView as DaimonHTMLMCQuestionDescriptionView
            // Blocks repeat taps from starting a second collection while one is still running.
            doneButton.isEnabled = false
            // Runs on the main dispatcher so the button state, activity call and toast all happen
            // on the UI thread.
            MainScope().launch(Dispatchers.Main) {
                questionDescriptionView.collectUserAnswers().fold(
                    onSuccess = {
                        doneButton.isEnabled = true
                        if (it.isEmpty()) {
                            // Nothing was answered: every question counts as wrong
                            challengeActivity.receiveUserAnswers(
                                challenge.collectAllQuestions().map { q ->
                                    UserAnswer(q, AnswerKind.BATSU, "")
                                }
                            )
                        } else {
                            // A non-empty result is forwarded as is, with no per-question padding.
                            challengeActivity.receiveUserAnswers(it)
                        }
                    },
                    onFailure = {
                        doneButton.isEnabled = true
                        Toast.makeText(
                            challengeActivity,
                            R.string.qk_challenge_daimon_html_mc_html_error,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                )
            }
        }
    }
}
