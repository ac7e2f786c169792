/*
 * Turns each subject-list destination into a navigation step: starting an activity, opening a
 * store or web page, showing a dialog, or dispatching a back press. setHost is the single entry
 * point; it switches on the destination subtype and hands the carried fields to one private helper
 * per case. The helpers all work through the constructor's context, and most first cast it to
 * Activity, FragmentActivity or QuizBaseActivity2, doing nothing when that cast fails. Only the
 * store and kanji-search deep links use the plain Context, and both build their intents through
 * deepLinkUseCase.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.entity.type.AppInStoreType
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCaseImpl
import jp.co.renmeto.quiz_kit.view.ankicard.AnkicardSortingActivity
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity2
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.gallery.GalleryKanjiKakiQuestionsActivity
import jp.co.renmeto.quiz_kit.view.menu.categorylist.activity.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.dialog.BillingProductDialog
import browser.BrowserLauncher
import extras.SubjectIntents
import extras.putQuizCategory

class SubjectListNavigatorImpl(
    private val context: Context,
    private val deepLinkUseCase: DeepLinkUseCase = DeepLinkUseCaseImpl.shared
) : SubjectListScreenCallback {

    /**
     * Read once at construction, so later changes to the activity's root state are not seen; a
     * context that is not a QuizBaseActivity2 yields false.
     */
    private val root: Boolean =
        (context as? QuizBaseActivity2)?.isRoot() ?: false

    override fun isRoot(): Boolean = root

    override fun setHost(destination: SubjectListDestination) {
        // Each branch reads only the fields its own destination carries, so adding a destination
        // means adding a branch and a helper here.
        when (destination) {
            is SubjectListDestination.StoreAction -> openAppStore()
            is SubjectListDestination.NextAction -> openSubject(destination.subject)
            is SubjectListDestination.BillingAction -> showBillingProductDialog(destination.product)
            is SubjectListDestination.DeepLinkAction -> openKanjiKensaku(
                grade = destination.grade,
                failed = destination.failed) // 漢字検索アプリ起動Intent
            is SubjectListDestination.GalleryAction -> openGallery(destination.category)
            is SubjectListDestination.AnkiCardAction -> openAnkicardSorting()
            is SubjectListDestination.SukenAction -> openTrainingSite()
            is SubjectListDestination.HtmlAction -> openHtmlMenu(destination.content)
            is SubjectListDestination.SoundAction -> openSettings()
            is SubjectListDestination.MenuAction -> showGearMenu(destination.additionalAction)
            is SubjectListDestination.BackAction -> handleBack()
        }
    }

    private fun openAnkicardSorting() {
        (context as? Activity)?.also { activity ->
            activity.startActivity(Intent(activity, AnkicardSortingActivity::class.java))
        }
    }

    /**
     * The failed callback is the only feedback the caller gets when no app can handle the
     * kanji-search intent.
     */
    private fun openKanjiKensaku(grade: Int?, failed: () -> Unit) {
        // 漢字検索アプリ起動Intent
        deepLinkUseCase.deepLinkKanjiKensaku(grade).also {
            // resolveActivity returns null when no installed component matches, which avoids the
            // ActivityNotFoundException that startActivity would throw.
            if (it.resolveActivity(context.packageManager) != null) {
                context.startActivity(it)
            } else {
                failed()
            }
        }
    }

    private fun openGallery(category: IQuizCategory) {
        (context as? Activity)?.also { activity ->
            val intent = Intent(activity, GalleryKanjiKakiQuestionsActivity::class.java)
            intent.putQuizCategory(category)
            activity.startActivity(intent)
        }
    }

    private fun openAppStore() {
        // With no store type configured the action is silently dropped.
        deepLinkUseCase.appInStoreType?.also { inStoreType: AppInStoreType ->
            BrowserLauncher.openStore(context, inStoreType.bundleId)
        }
    }

    private fun openTrainingSite() {
        (context as? Activity)?.also { activity ->
            BrowserLauncher.openUrl(activity, "https://apps.vendor.example/trainingsuken/suken.html", true, false)
        }
    }

    private fun openSettings() {
        (context as? Activity)?.also { activity -> SettingsActivity.start(activity) }
    }

    private fun openHtmlMenu(content: HTMLMenuContent) {
        (context as? Activity)?.also { activity -> content.open(activity) }
    }

    private fun showGearMenu(additionalAction: Pair<String, () -> Unit>?) {
        (context as? QuizBaseActivity2)?.also { activity ->
            if (additionalAction != null) {
                // The caller's action is wrapped so that tapping the extra item first closes the
                // gear menu and then runs it; the label is kept unchanged.
                activity.gearMenuDialog().setAdditionalMenuItem(
                    Pair(additionalAction.first) { dismissGearMenuAndInvoke(activity, additionalAction) }
                )
            }
            // The extra item is set before show, so it is present when the dialog is displayed.
            activity.gearMenuDialog().show(activity.supportFragmentManager, "gearMenuDialog")
        }
    }

    private fun dismissGearMenuAndInvoke(activity: QuizBaseActivity2, additionalAction: Pair<String, () -> Unit>) {
        // Dismissing first means the action, which may open another screen, does not run with the
        // menu still on top.
        activity.gearMenuDialog().dismiss()
        additionalAction.second()
    }

    /**
     * Routing depends on category count: exactly one category opens its challenge list directly,
     * while zero or two or more open the subject screen.
     */
    private fun openSubject(subject: ISubject) {
        (context as? Activity)?.also { activity ->
            // A subject with a single category goes straight to its challenge list
            if (subject.quizCategories.size == 1) {
                val intent = Intent(activity, DrillChallengeListActivity::class.java)
                // With size already checked to be 1, firstOrNull is never null here, so the
                // activity always starts.
                subject.quizCategories.firstOrNull()?.also { category ->
                    intent.putQuizCategory(category)
                    activity.startActivity(intent)
                }
            } else {
                (subject as? Subject)?.also { studySubject ->
                    val intent = Intent(activity, DrillStudySubjectActivity::class.java)
                    SubjectIntents.putSubject(intent, studySubject)
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * Going through the dispatcher lets registered back callbacks handle the press before the
     * default finish.
     */
    private fun handleBack() {
        (context as? QuizBaseActivity2)?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun showBillingProductDialog(product: BillingProductType) {
        (context as? FragmentActivity)?.also {
            // The fragment manager of the host activity owns the dialog, so it shares the
            // activity's lifecycle.
            BillingProductDialog(product, it).show(it.supportFragmentManager, "billingProductDialog")
        }
    }
}
