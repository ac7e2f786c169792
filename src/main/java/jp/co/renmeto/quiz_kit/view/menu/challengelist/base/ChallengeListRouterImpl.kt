/*
 * Carries out challenge list routes from a single activity. Quiz routes start
 * QuizChallengeActivity with the quiz in the intent, and game mode and ranking routes start their
 * activity with the category. Purchase and the locked or premium routes go to the subject list
 * navigator. Other routes finish the activity, open a certificate or study content, or do nothing.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.base

import android.content.Intent
import extras.putQuizCategory
import intents.QuizIntentReader
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuiz
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.survival.SurvivalChallengeActivity
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity2
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListDestination
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListNavigatorImpl
import jp.co.renmeto.quiz_kit.view.ranking.SurvivalRankingActivity
import navigation.AwardCertificateNavigator

/**
 * Carries out a challenge list's routes from [activity]. The settings and the purchase go through
 * [SubjectListNavigatorImpl].
 */
class ChallengeListRouterImpl(
    private val activity: QuizBaseActivity2,
    private val navigator: SubjectListNavigatorImpl = SubjectListNavigatorImpl(activity)
) : ChallengeListRouter {

    override fun navigate(route: ChallengeListRoute) {
        // The when is exhaustive over ChallengeListRoute, so a new route will not compile until it
        // is handled. Bookmarks casts the category to QuizCategory, which throws for any other
        // IQuizCategory implementation. Survival and SpecialQuizzes both open the category's
        // special quiz.
        when (route) {
            is ChallengeListRoute.NavigateBack -> activity.finish()
            is ChallengeListRoute.FeatureLocked -> navigator.setHost(SubjectListDestination.SoundAction)
            // Before every question is cleared the certificate is shown as a preview
            is ChallengeListRoute.Award -> route.category.awardCertificate?.let {
                // Runs only when the category has a certificate; otherwise the route does nothing.
                AwardCertificateNavigator.show(activity, it, true, true, !route.category.isAllCleared)
            }
            is ChallengeListRoute.QuizDetail -> openQuiz(route.quiz)
            // The question player cell (classical Ranking, carousel QuizList): the first commit has no player screen
            is ChallengeListRoute.Ranking, is ChallengeListRoute.QuizList -> Unit
            is ChallengeListRoute.Bookmarks -> openQuiz((route.category as QuizCategory).bookmarks.quiz)
            is ChallengeListRoute.Survival -> openQuiz(route.category.quizzes.specialQuiz)
            is ChallengeListRoute.GameMode -> open(SurvivalChallengeActivity::class.java, route.category)
            is ChallengeListRoute.HighScore -> open(SurvivalRankingActivity::class.java, route.category)
            is ChallengeListRoute.Purchase -> navigator.setHost(SubjectListDestination.BillingAction(route.product))
            is ChallengeListRoute.StudyContent -> route.study.open(activity, route.category)
            is ChallengeListRoute.Premium -> navigator.setHost(SubjectListDestination.SoundAction)
            is ChallengeListRoute.SpecialQuizzes -> openQuiz(route.category.quizzes.specialQuiz)
            // The game mode dialog: start the survival challenge, or open its ranking
            is ChallengeListRoute.UnlockSpecialQuizzes -> open(SurvivalChallengeActivity::class.java, route.category)
            is ChallengeListRoute.PurchaseSpecialQuizzes -> open(SurvivalRankingActivity::class.java, route.category)
        }
    }

    /**
     * QuizIntentReader takes a Quiz, so any other IQuiz implementation makes the cast throw
     * ClassCastException.
     */
    private fun openQuiz(quiz: IQuiz) {
        val intent = Intent(activity, QuizChallengeActivity::class.java)
        QuizIntentReader.put(intent, quiz as Quiz)
        activity.startActivity(intent)
    }

    /**
     * Uses the same putQuizCategory extra that DrillChallengeListActivity reads with
     * getQuizCategory.
     */
    private fun open(activityClass: Class<*>, category: IQuizCategory) {
        activity.startActivity(Intent(activity, activityClass).putQuizCategory(category))
    }
}
