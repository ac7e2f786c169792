/*
 * Sets up drill-style challenges with their own music player, certificate promotion, a pass button
 * and a null result-content generator. The private hasAd check drives two hooks at once. When it
 * holds, a ChallengeStarter is returned as the post-ad result handler and shouldShowResultScreen
 * reports true. When it fails, no handler is built and shouldShowResultScreen reports false.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import app.challenge.result.CertificatePromoter
import app.challenge.result.ChallengeResultPromoter
import app.challenge.result2.ChallengeStarter
import app.challenge.result2.PostAdResultHandler
import jp.co.renmeto.quiz_kit.model.style.NinjaQAChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.NullQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

abstract class NinjaQAQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        return NinjaQAChallengeMusicPlayer()
    }

    override fun buildChallengeResultPromoter(challengeActivity: ChallengeActivity): ChallengeResultPromoter {
        return CertificatePromoter()
    }

    /**
     * Returns null when hasAd is false, so callers must handle a missing handler.
     */
    override fun buildPostAdResultHandler(challengeActivity: ChallengeActivity): PostAdResultHandler? {
        return if (hasAd(challengeActivity)) {
            ChallengeStarter()
        } else null
    }

    override fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem {
        return PassQuestionBarButtonItem()
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        return NullQuestionResultContentGenerator.I
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: ChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // The effect view holder passed in is not used. A new IconQuestionResultEffectViewHolder
        // is built with the flags true, false, false, and 1000 and 2000 are passed as the last two
        // arguments.
        return DrillQuestionResultViewHolder(
            challengeActivity,
            questionResultContentGenerator,
            IconQuestionResultEffectViewHolder(challengeActivity, true, false, false), 1000, 2000
        )
    }

    override fun shouldShowResultScreen(challengeActivity: ChallengeActivity): Boolean {
        return hasAd(challengeActivity)
    }

    // An ad follows only a cleared, non-final challenge when no certificate is to be promoted.
    private fun hasAd(challengeActivity: ChallengeActivity): Boolean {
        // The checks run in order and stop at the first false one. A challenge whose result is
        // still null counts as not cleared. The certificate check builds a new CertificatePromoter
        // on each call, separate from the one that buildChallengeResultPromoter returns.
        return challengeActivity.interstitialAdUseCase.hasNextAd
            && challengeActivity.challengeResolver.challenge.result?.isClear == true
            && !challengeActivity.challengeResolver.challenge.isLastChallenge
            && !CertificatePromoter().canPromote(challengeActivity)
    }
}
