/*
 * Runs a general challenge built from a quiz read out of the launching intent. The application's
 * appType turns that quiz into the Challenge. The title view is null, the status update is empty,
 * and the ready view holder is created over this activity's view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.activity

import android.content.Intent
import android.view.View

import intents.QuizIntentReader
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeReadyViewHolder

/**
 * 汎用的な対戦ビューコントローラ
 */
open class QuizChallengeActivity : ComposableChallengeActivity() {

    override fun buildChallengeTitleView(): View? {
        return null
    }

    override fun createChallengeFromIntent(intent: Intent): Challenge {
        val quiz = QuizIntentReader.read(this, intent)
        return AppServices.getApplicationInformation().appType.buildQuizChallengeFrom(quiz)
    }

    override fun updateStatus() {

    }

    override fun createChallengeReadyViewHolder(): ChallengeReadyViewHolder {
        return ChallengeReadyViewHolder(this, view, 0)
    }
}
