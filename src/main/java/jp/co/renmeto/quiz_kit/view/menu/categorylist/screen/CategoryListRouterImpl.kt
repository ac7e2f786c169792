/*
 * Turns each CategoryListEvent into an action on the given activity. Subject list destinations go
 * to the navigator's setHost, and Back finishes the activity. The bottom menu, bookmark and
 * category events start QuizChallengeActivity or DrillChallengeListActivity with their target put
 * in the intent.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import android.content.Intent
import extras.putQuizCategory
import intents.QuizIntentReader
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.view.challenge.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity2
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListDestination
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListNavigatorImpl

/**
 * Carries out the category list's events for [subject] from [activity]. The destinations the subject list also
 * has go through [SubjectListNavigatorImpl].
 */
class CategoryListRouterImpl(
    private val activity: QuizBaseActivity2,
    private val subject: ISubject,
    private val navigator: SubjectListNavigatorImpl = SubjectListNavigatorImpl(activity)
) : CategoryListRouter {

    override fun isRoot(): Boolean = activity.isRoot()

    override fun navigate(event: CategoryListEvent) {
        // The when is exhaustive over the sealed class, so a new event will not compile until it
        // is handled here. OpenFirstBottomMenu uses the subject given to the constructor, while
        // ShowBookmarks and OpenThirdBottomMenu use the subject carried by the event. The test
        // quiz is cast to Quiz for QuizIntentReader, and that cast throws for any other IQuiz
        // implementation.
        when (event) {
            is CategoryListEvent.BackFromRoot -> navigator.setHost(SubjectListDestination.MenuAction(null))
            is CategoryListEvent.Back -> activity.finish()
            is CategoryListEvent.ShowVolume -> navigator.setHost(SubjectListDestination.SoundAction)
            is CategoryListEvent.Purchase -> navigator.setHost(SubjectListDestination.BillingAction(event.product))
            is CategoryListEvent.ShowHtmlMenu -> navigator.setHost(SubjectListDestination.HtmlAction(event.content))
            // The bottom menu: the subject's test quiz, its bookmarks (the list of the first category that has
            // some), the category studied last
            is CategoryListEvent.OpenFirstBottomMenu -> activity.startActivity(
                Intent(activity, QuizChallengeActivity::class.java).also { QuizIntentReader.put(it, subject.testQuiz as Quiz) })
            is CategoryListEvent.ShowBookmarks -> event.subject.quizCategories.firstOrNull { it.hasBookmarked }?.let(::openChallengeList)
            is CategoryListEvent.OpenThirdBottomMenu -> openChallengeList(event.subject.lastQuizCategory)
            is CategoryListEvent.ShowQuizCategory -> openChallengeList(event.category)
            is CategoryListEvent.ShowKankenGrade -> navigator.setHost(SubjectListDestination.DeepLinkAction(event.grade, event.failed))
            is CategoryListEvent.ShowGalleryCategory -> navigator.setHost(SubjectListDestination.GalleryAction(event.category))
            is CategoryListEvent.KankenDialogConfirmed -> navigator.setHost(SubjectListDestination.StoreAction)
        }
    }

    /**
     * Puts the category with putQuizCategory. DrillChallengeListActivity reads it with
     * getQuizCategory and finishes when it is missing.
     */
    private fun openChallengeList(category: IQuizCategory) {
        activity.startActivity(Intent(activity, DrillChallengeListActivity::class.java).putQuizCategory(category))
    }
}
