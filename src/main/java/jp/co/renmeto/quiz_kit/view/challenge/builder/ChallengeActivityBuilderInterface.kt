/*
 * Declares the contract between ChallengeActivity and a per-quiz-type builder. Lifecycle methods
 * receive the activity's create, new-intent, resume, pause, destroy and permission callbacks. Each
 * build method creates one screen component from the activity. The properties and predicates
 * answer setup questions such as bookmarks, banners, survival parameters and description
 * resources. buildQuestionResultViewHolder takes an effect holder as input, so
 * buildQuestionResultEffectViewHolder has to produce one before it is called.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.app.Activity
import android.content.Intent

import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.LeftQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator

import app.challenge.result.ChallengeResultPromoter

import app.challenge.result2.PostAdResultHandler
import app.challenge.result2.ResultWebViewProvider

interface ChallengeActivityBuilderInterface {
    /**
     * These lifecycle hooks receive a plain Activity, unlike the build methods, which receive
     * ChallengeActivity.
     */
    fun activityOnCreate(activity: Activity)
    /**
     * The intent is nullable, so implementations have to handle null.
     */
    fun activityOnNewIntent(activity: Activity, intent: Intent?)
    fun activityOnResume(activity: Activity)
    fun activityOnPause(activity: Activity)
    fun activityOnDestroy(activity: Activity)
    /**
     * As in the platform callback, permissions and grantResults are parallel arrays, and each
     * result sits at the same index as its permission.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun beforeBuild(challengeActivity: ChallengeActivity)
    fun afterBuild(challengeActivity: ChallengeActivity)
    fun buildChallengeResultPromoter(challengeActivity: ChallengeActivity): ChallengeResultPromoter
    fun buildChallengeInstructionPresenter(challengeActivity: ChallengeActivity): ChallengeInstructionPresenter
    fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder
    /**
     * Needs the effect holder built first. The Chinese word builder passes it straight into its
     * drill result holder.
     */
    fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder
    /**
     * Unlike buildResultWebViewProvider, this may return null.
     */
    fun buildPostAdResultHandler(challengeActivity: ChallengeActivity): PostAdResultHandler?
    fun buildResultWebViewProvider(challengeActivity: ChallengeActivity): ResultWebViewProvider
    fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder
    /**
     * The bar button, the left bar button and the cell renderer builders may return null. The card
     * drill builder returns a pass button here, and the kanji-reading builder returns a renderer.
     */
    fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem?
    fun buildLeftQuestionBarButtonItem(challengeActivity: ChallengeActivity): LeftQuestionBarButtonItem?
    fun buildQuestionCellViewRenderer(challengeActivity: ChallengeActivity): QuestionCellViewRenderer?
    fun buildQuestionTimer(challengeActivity: ChallengeActivity, delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>): QuestionTimerInterface
    fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer
    /**
     * Read as a property. The Chinese word builder reads it while it builds its result view
     * holder.
     */
    val questionResultContentGenerator: QuestionResultContentGenerator
    /**
     * The card drill and flexible button builders both report false here.
     */
    val isQuestionEffectViewShowOnlyMaru: Boolean

    val isBookmarksQuizEnabled: Boolean
    /**
     * Unlike isBookmarksQuizEnabled, this takes the activity. The card drill builder passes the
     * result to its result content generator.
     */
    fun bookmarksEnabled(challengeActivity: ChallengeActivity): Boolean
    val needsPendingQuestion: Boolean
    val isSpecialQuizEnabled: Boolean
    fun shouldShowResultScreen(challengeActivity: ChallengeActivity): Boolean

    fun tegakiRecogonitionResultViewEnabled(): Boolean
    fun hasBanner(): Boolean

    /**
     * Takes the quiz category. The button builders ignore it and always return NORMAL_PARAM.
     */
    fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam
    /**
     * An Android string resource id. The button builders return
     * R.string.qk_challenge_description_button.
     */
    val challengeDescriptionResID: Int
    val challengeHelpImageResID: Int
    fun canAnswerToMaru(): Boolean
    val isDaimon: Boolean
}
