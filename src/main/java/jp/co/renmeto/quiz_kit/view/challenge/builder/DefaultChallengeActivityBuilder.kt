/*
 * Supplies the baseline factory methods and flags that ChallengeActivityBuilderInterface asks for,
 * and variant builders override them piece by piece. The only state is the result content
 * generator. It starts as NullQuestionResultContentGenerator.I, and beforeBuild replaces it with
 * the output of buildQuestionResultContentGenerator. The effect view holder, the result view
 * holder and the question bar item all read that generator, so they must be built after
 * beforeBuild. challengeTime separates timed from untimed challenges and picks both the timer and
 * the question bar item; the lifecycle hooks and afterBuild do nothing here.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.LeftQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.NullQuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.TimeQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.NullChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DefaultQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.DrillQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.NullQuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.DefaultQuestionCellViewRenderer
import app.challenge.result.CertificatePromoter
import app.challenge.result.CompositePromoter
import app.challenge.result.InterstitialPromoter
import app.challenge.result.ChallengeResultPromoter
import app.challenge.result2.PostAdResultHandler
import app.challenge.result2.ResultWebViewProvider

abstract class DefaultChallengeActivityBuilder: ChallengeActivityBuilderInterface {

    /**
     * Public and mutable, so code outside beforeBuild can also replace the generator that
     * questionResultContentGenerator returns.
     */
    var varQuestionResultContentGenerator : QuestionResultContentGenerator = NullQuestionResultContentGenerator.I

    override fun canAnswerToMaru(): Boolean {
        return false
    }

    override fun hasBanner(): Boolean {
        return true
    }

    override val isDaimon: Boolean
        get() = false

    /**
     * The lifecycle and permission hooks below are empty, so a builder that does not override them
     * adds nothing to the activity's callbacks.
     */
    override fun activityOnCreate(activity: Activity) {
    }

    override fun activityOnResume(activity: Activity) {
    }

    override fun activityOnPause(activity: Activity) {
    }

    override fun activityOnDestroy(activity: Activity) {
    }

    override fun activityOnNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun beforeBuild(challengeActivity: ChallengeActivity) {
        // Must run before anything reads questionResultContentGenerator; calling it again builds
        // and stores a fresh generator in place of the old one.
        varQuestionResultContentGenerator = buildQuestionResultContentGenerator(challengeActivity)
    }

    override fun afterBuild(challengeActivity: ChallengeActivity) {
    }

    override val needsPendingQuestion: Boolean
        get() = true

    override fun buildChallengeInstructionPresenter(challengeActivity: ChallengeActivity): ChallengeInstructionPresenter {
        return NullChallengeInstructionPresenter.I
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder {
        // Reads the stored generator, so if called before beforeBuild it would get the
        // hasAnswerView and icon-hiding values of the initial null generator.
        return IconQuestionResultEffectViewHolder(challengeActivity,
                isQuestionEffectViewShowOnlyMaru,
                questionResultContentGenerator.hasAnswerView,
                questionResultContentGenerator.isIconViewHiddenAfterShowEffect)
    }

    override fun bookmarksEnabled(challengeActivity: ChallengeActivity): Boolean {
        return BookmarksFeature.enabled(challengeActivity)
    }

    override val isBookmarksQuizEnabled: Boolean
        get() = true

    override val isSpecialQuizEnabled: Boolean
        get() = true

    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = true

    /**
     * Passes true and isQuestionEffectViewShowOnlyMaru, which is true here unless a subclass
     * overrides it.
     */
    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        return ChallengeMusicPlayer(true, isQuestionEffectViewShowOnlyMaru)
    }

    /**
     * Both resource IDs are 0 here; subclasses can still override them because override members
     * stay open.
     */
    override val challengeHelpImageResID: Int = 0

    override val challengeDescriptionResID: Int = 0

    /**
     * Called from beforeBuild; the challenge comes from the activity's resolver and bookmark
     * support from bookmarksEnabled, which subclasses may override.
     */
    protected open fun buildQuestionResultContentGenerator(challengeActivity: ChallengeActivity): QuestionResultContentGenerator {
        val challenge = challengeActivity.challengeResolver.challenge
        return DefaultQuestionResultContentGenerator(challenge, bookmarksEnabled(challengeActivity), false)
    }

    override val questionResultContentGenerator: QuestionResultContentGenerator
        get() = varQuestionResultContentGenerator

    override fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        return  DrillQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder)
    }

    override fun buildQuestionCellViewRenderer(challengeActivity: ChallengeActivity): QuestionCellViewRenderer? {
        // Description-type quiz categories use the description row layout; every other question
        // type uses the word row layout.
        val layoutID = if (challengeActivity.challengeResolver.challenge.quizCategory.questionType.isDescription) {
            R.layout.qk_default_description_question_row
        } else {
            R.layout.qk_default_word_question_row
        }
        return DefaultQuestionCellViewRenderer(LayoutInflater.from(challengeActivity), layoutID)
    }

    override fun buildQuestionTimer(challengeActivity: ChallengeActivity, delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>): QuestionTimerInterface {
        // Only a positive challengeTime makes a real timer: 30 gives QuestionTimer(30, delegates),
        // while 0 or a negative value gives NullQuestionTimer.I.
        return if (challengeActivity.challengeResolver.challenge.challengeTime > 0) {
            QuestionTimer(challengeActivity.challengeResolver.challenge.challengeTime, delegates)
        } else {
            NullQuestionTimer.I
        }
    }

    override fun buildLeftQuestionBarButtonItem(challengeActivity: ChallengeActivity): LeftQuestionBarButtonItem? {
        return null
    }

    override fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem? {
        // Uses the same challengeTime test as buildQuestionTimer, so a timed challenge always
        // pairs QuestionTimer with TimeQuestionBarButtonItem.
        return if (challengeActivity.challengeResolver.challenge.challengeTime > 0) {
            TimeQuestionBarButtonItem()
        } else {
            // For untimed challenges the app type picks the item, and it is told whether the
            // stored generator has an answer view.
            AppServices.analyticsTracker().appType.buildQuestionBarButtonItem(questionResultContentGenerator.hasAnswerView)
        }
    }

    override fun buildChallengeResultPromoter(challengeActivity: ChallengeActivity): ChallengeResultPromoter {
        // The certificate promoter is listed before the interstitial one, and CompositePromoter
        // receives them in that order.
        return CompositePromoter(listOf(
                CertificatePromoter(),
                InterstitialPromoter()))
    }

    override fun buildPostAdResultHandler(challengeActivity: ChallengeActivity): PostAdResultHandler? {
        return null
    }

    override fun buildResultWebViewProvider(challengeActivity: ChallengeActivity): ResultWebViewProvider {
        // The web view provider comes from the app type held by the analytics tracker service, not
        // from this builder.
        return AppServices.analyticsTracker().appType.buildResultWebViewProvider(challengeActivity)
    }

    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        // Every quiz category gets the same normal survival parameter here.
        return SurvivalChallengeParam.NORMAL_PARAM
    }

    override fun shouldShowResultScreen(challengeActivity: ChallengeActivity): Boolean {
        return true
    }

    override fun tegakiRecogonitionResultViewEnabled(): Boolean {
        return true
    }
}
