/*
 * Configures the shared quiz kit for this app through AppType: which activities start, which view
 * models and challenges are built, which features are on, and what the settings screen adds. Most
 * members return a fixed value or wrap their argument in a plain kit class. SettingsFragment calls
 * the two settings builders while assembling its screen, passing itself and its root; each builder
 * adds its category to that root. The certificate builders read their strings through
 * QuizApplication.instance().
 */
package jp.co.renmeto.trainingsekaishihs

import android.content.Context
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import app.challenge.result2.ChallengeResultWebContent
import app.challenge.result2.ResultWebViewProvider
import challengelist.ChallengeListViewModel
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.entity.study.Quiz
import jp.co.renmeto.quiz_kit.model.entity.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.feature.DebugLongestQuestionsFeature
import jp.co.renmeto.quiz_kit.service.common.AppType
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.component.AnswerAndPassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.BookmarkQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.component.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.setting.SettingsFragment
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/**
 * The world-history drill app: multiple-choice quizzes listed by subject, no cards, no tutorial.
 */
class SekaishiAppType : AppType {

    /**
     * Every quiz gets the same full-score name; the quiz argument is not read.
     */
    override fun mantenNameResIDFromQuiz(quiz: Quiz): Int = R.string.qk_manten_name

    /**
     * The activity class the kit starts for studying is this app's StudyActivity.
     */
    override fun studyActivityClass(): Class<*> = StudyActivity::class.java

    override val quizEnabled: Boolean = true

    override val cardEnabled: Boolean = false

    override val hasTutorial: Boolean = false

    /**
     * Challenge lists open in the kit's drill list activity.
     */
    override fun challengeListActivityClass(): Class<*> = DrillChallengeListActivity::class.java

    /**
     * Test quizzes and ordinary quizzes build the same view model, sharing the caller's click
     * locker.
     */
    override fun buildChallengeListTestQuizViewModel(quiz: TestQuiz, clickLocker: ClickLocker): ChallengeListViewModel =
        ChallengeListViewModel(quiz, clickLocker)

    override fun buildChallengeListQuizViewModel(quiz: Quiz, clickLocker: ClickLocker): ChallengeListViewModel =
        ChallengeListViewModel(quiz, clickLocker)

    /**
     * A challenge is built straight from the quiz, with no app-specific options.
     */
    override fun buildQuizChallengeFrom(quiz: Quiz): QuizChallenge = QuizChallenge(quiz)

    /**
     * Results are shown through the kit's web content, tied to the given challenge activity.
     */
    override fun buildResultWebViewProvider(challengeActivity: ChallengeActivity): ResultWebViewProvider =
        ChallengeResultWebContent(challengeActivity)

    /**
     * The context is not read; the feature is off for every context.
     */
    override fun isChallengedQuestionsEnabled(context: Context): Boolean = false

    /**
     * "Q3 / 10": the question being answered, then the questions of the challenge.
     */
    override fun getChallengeQuestionIndexString(context: Context, challenge: Challenge): String =
        context.getString(R.string.qk_challenge_question_index, challenge.status.index + 1, challenge.answerCount)

    /**
     * Questions with an answer view get answer-and-pass; the others get the bookmark.
     */
    override fun buildQuestionBarButtonItem(hasAnswerView: Boolean): QuestionBarButtonItem =
        if (hasAnswerView) AnswerAndPassQuestionBarButtonItem() else BookmarkQuestionBarButtonItem()

    /**
     * Fixed at false, as is the review request on the result below.
     */
    override fun isAnswerOKNG(): Boolean = false

    override fun isRequestReviewOnChallengeResult(): Boolean = false

    /**
     * While the longest-questions asset is bundled, a debug category with one entry per list in it;
     * an entry shows the question paths its list names.
     */
    override fun createDebugSettings(settingsFragment: SettingsFragment, root: PreferenceScreen): PreferenceCategory? {
        val context = settingsFragment.requireContext()
        // Returns before touching root when the feature is disabled, so no empty debug category is
        // added.
        if (!DebugLongestQuestionsFeature.enabled(context)) return null
        val category = PreferenceCategory(context)
        category.title = context.getString(R.string.qk_settings_debug)
        root.addPreference(category)
        // One entry per loaded list; an empty load leaves the category with only its title.
        for (info in DebugLongestQuestionsFeature.loadLongestQuestions(context)) {
            val entry = androidx.preference.Preference(context)
            entry.title = info.name
            entry.setOnPreferenceClickListener {
                // setItems with a null listener only displays the paths; tapping one just closes
                // the dialog.
                android.app.AlertDialog.Builder(context)
                    .setTitle(info.name)
                    .setItems(info.questionPaths.toTypedArray(), null)
                    .setPositiveButton(R.string.qk_ok, null)
                    .show()
                // Returning true marks the click as handled.
                true
            }
            category.addPreference(entry)
        }
        return category
    }

    /**
     * One entry that clears every record and bookmark after the user confirms.
     */
    override fun createResetSettings(settingsFragment: SettingsFragment, root: PreferenceScreen): PreferenceCategory? {
        // Unlike the debug category, this one is always added.
        val context = settingsFragment.requireContext()
        val category = PreferenceCategory(context)
        category.title = context.getString(R.string.qk_settings_reset)
        root.addPreference(category)
        val reset = androidx.preference.Preference(context)
        reset.title = context.getString(R.string.qk_settings_reset_records)
        // The tap only opens a confirmation. reset() runs from the OK button alone, and Cancel or
        // back leave the records untouched.
        reset.setOnPreferenceClickListener {
            android.app.AlertDialog.Builder(context)
                .setMessage(R.string.qk_settings_reset_confirm)
                .setPositiveButton(R.string.qk_ok) { _, _ -> AppServices.studyContents().reset() }
                .setNegativeButton(R.string.qk_cancel, null)
                .show()
            true
        }
        category.addPreference(reset)
        return category
    }

    /**
     * The app-wide certificate uses the app name both as its title and inside the certificate
     * text.
     */
    override fun makeModelAwardCertificate(): AwardCertificate {
        val context = jp.co.renmeto.quiz_kit.QuizApplication.instance()
        val name = context.getString(R.string.app_name)
        return AwardCertificate(name, context.getString(R.string.qk_award_certificate_text, name))
    }

    /**
     * The same pattern for one category, with the category name in both places.
     */
    override fun makeQuizCategoryAwardCertificate(quizCategory: QuizCategory): AwardCertificate {
        val context = jp.co.renmeto.quiz_kit.QuizApplication.instance()
        return AwardCertificate(quizCategory.name, context.getString(R.string.qk_award_certificate_text, quizCategory.name))
    }

    override val challengeMusicPlayerIsPlayQuizResult2: Boolean = true
}
