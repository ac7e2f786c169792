/*
 * Plays challenge sounds for one style. Both quiz-result hooks are silent, and a question result
 * makes a sound only when the answer kind is MARU. In that case, after a one-second delay on the
 * main thread, it plays one of two raw sounds chosen at random.
 */
package jp.co.renmeto.quiz_kit.model.style

import android.content.Context
import android.os.Handler
import android.os.Looper
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import app.util.AppHelper

class NinjaQAChallengeMusicPlayer : ChallengeMusicPlayer() {

    /**
     * The pool that the random pick in playQuestionResult draws from.
     */
    val maruSoundIDs = intArrayOf(
        R.raw.qk_challenge_result_level_5,
        R.raw.qk_challenge_result_level_4,
    )

    override fun playQuizResult1(context: Context, challenge: Challenge) = Unit

    override fun playQuizResult2(context: Context, challenge: Challenge) = Unit

    override fun playQuestionResult(context: Context, challenge: Challenge, userAnswer: UserAnswer) {
        when(userAnswer.answerKind){
            AnswerKind.MARU -> {
                // A Handler on the main looper runs the sound there whichever thread calls this.
                // It holds on to the context until the 1000 ms delay ends.
                Handler(Looper.getMainLooper()).postDelayed( {
                    GR.i().play(
                        context,
                        maruSoundIDs.random(random = AppHelper.random())
                    )
                }, 1000)
            }
            else -> Unit
        }
    }
}
