/*
 * Wraps another challenge builder and turns its challenge into a survival round. Build steps,
 * content, cell rendering, result content, result promotion and several quiz flags are forwarded
 * to the wrapped builder, while banner, ad handling, instructions, bookmarks, bar buttons, the
 * timer and the Maru rules are fixed here. The music player and the result effect holder are
 * survival types wrapping the inner builder's own objects. Activity lifecycle and permission
 * callbacks are empty and not forwarded, so the wrapped builder never receives them.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.app.Activity
import android.content.Intent
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.service.survival.SurvivalQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.LeftQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.PauseQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.component.SurvivalChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.component.SurvivalQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.instruction.NullChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.challenge.component.question_result.QuestionResultContentGenerator
import app.challenge.result.ChallengeResultPromoter
import app.challenge.result2.PostAdResultHandler
import app.challenge.result2.ResultWebViewProvider

class SurvivalChallengeActivityBuilder(private val builder: ChallengeActivityBuilderInterface) : ChallengeActivityBuilderInterface {

    override fun activityOnCreate(activity: Activity) {
    }

    override fun buildPostAdResultHandler(challengeActivity: ChallengeActivity): PostAdResultHandler? {
        return null
    }

    override val questionResultContentGenerator: QuestionResultContentGenerator
        get() = builder.questionResultContentGenerator

    override fun buildQuestionCellViewRenderer(challengeActivity: ChallengeActivity): QuestionCellViewRenderer? {
        return builder.buildQuestionCellViewRenderer(challengeActivity)
    }

    override fun shouldShowResultScreen(challengeActivity: ChallengeActivity): Boolean {
        return builder.shouldShowResultScreen(challengeActivity)
    }

    override fun activityOnDestroy(activity: Activity) {
    }

    override fun activityOnPause(activity: Activity) {
    }

    override fun activityOnResume(activity: Activity) {
    }

    override fun activityOnNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun beforeBuild(challengeActivity: ChallengeActivity) {
        builder.beforeBuild(challengeActivity)
    }

    override fun afterBuild(challengeActivity: ChallengeActivity) {
        builder.afterBuild(challengeActivity)
    }

    override fun hasBanner(): Boolean {
        // No banner during survival, whatever the wrapped builder would report.
        return false
    }

    /**
     * Always true here, regardless of the wrapped builder.
     */
    override val needsPendingQuestion: Boolean
        get() = true

    override fun buildQuestionBarButtonItem(challengeActivity: ChallengeActivity): QuestionBarButtonItem {
        return PassQuestionBarButtonItem()
    }

    override fun buildLeftQuestionBarButtonItem(challengeActivity: ChallengeActivity): LeftQuestionBarButtonItem {
        return PauseQuestionBarButtonItem()
    }

    override fun buildChallengeInstructionPresenter(challengeActivity: ChallengeActivity): ChallengeInstructionPresenter {
        return NullChallengeInstructionPresenter.I
    }

    override fun buildQuestionResultViewHolder(challengeActivity: ChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        // Uses the effect view holder the caller supplies; the wrapped builder's own result view
        // holder is never built.
        return SurvivalQuestionResultViewHolder(challengeActivity, questionResultEffectViewHolder)
    }

    override val challengeDescriptionResID: Int
        get() = 0

    override val isDaimon: Boolean
        get() = builder.isDaimon

    override val isSpecialQuizEnabled: Boolean
        get() = builder.isSpecialQuizEnabled

    override val isBookmarksQuizEnabled: Boolean
        get() = builder.isBookmarksQuizEnabled

    /**
     * isBookmarksQuizEnabled above is forwarded while this is fixed to false, so the two can
     * disagree.
     */
    override fun bookmarksEnabled(challengeActivity: ChallengeActivity): Boolean {
        return false
    }

    override fun tegakiRecogonitionResultViewEnabled(): Boolean {
        return false
    }

    override val challengeHelpImageResID: Int
        get() = 0

    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        return builder.survivalChallengeParam(quizCategory)
    }

    override fun buildQuestionContentViewHolder(challengeActivity: ChallengeActivity): QuestionContentViewHolder {
        return builder.buildQuestionContentViewHolder(challengeActivity)
    }

    override fun buildChallengeMusicPlayer(challengeActivity: ChallengeActivity): ChallengeMusicPlayer {
        var resId = R.raw.qk_survival_challenge_bgm
        val challenge = challengeActivity.challengeResolver.challenge
        // The last subject (or the last category of a subject) plays the final BGM
        if (AppServices.studyContents().hasStudySubjectGroup) {
            if (challenge.quizCategory.subject === AppServices.studyContents().subjects[AppServices.studyContents().subjects.size - 1]) {
                resId = R.raw.qk_survival_challenge_final_bgm
            }
        } else if (challenge.quizCategory === challenge.quizCategory.subject.lastQuizCategory) {
            resId = R.raw.qk_survival_challenge_final_bgm
        }
        // The wrapped builder's player is still built on each call and handed in together with the
        // chosen track.
        return SurvivalChallengeMusicPlayer(builder.buildChallengeMusicPlayer(challengeActivity), resId)
    }

    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = false

    override fun canAnswerToMaru(): Boolean {
        return false
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: ChallengeActivity): QuestionResultEffectViewHolder {
        return SurvivalQuestionResultEffectViewHolder(challengeActivity, builder.buildQuestionResultEffectViewHolder(challengeActivity))
    }

    override fun buildQuestionTimer(challengeActivity: ChallengeActivity, delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>): QuestionTimerInterface {
        // Fixed at 20 in the place where other builders pass challengeTime, so the challenge's own
        // time setting is ignored; the delegates go through unchanged, with nothing appended.
        return QuestionTimer(20, delegates, 100)
    }

    override fun buildResultWebViewProvider(challengeActivity: ChallengeActivity): ResultWebViewProvider {
        // Taken from the app configuration's appType instead of the wrapped builder.
        return AppServices.config().appType.buildResultWebViewProvider(challengeActivity)
    }

    override fun buildChallengeResultPromoter(challengeActivity: ChallengeActivity): ChallengeResultPromoter {
        return builder.buildChallengeResultPromoter(challengeActivity)
    }
}
