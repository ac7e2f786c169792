/*
 * Starts the app on the subject list. It resolves the course, then builds a SubjectListViewModel
 * from the course list, the HTML menu content, and a navigator and banner-ad use case bound to
 * this activity. That view model is handed to a Compose view, which becomes the whole content.
 */
package jp.co.renmeto.trainingsekaishihs

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import jp.co.renmeto.quiz_kit.AppServices
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCaseImpl
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity2
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListNavigatorImpl
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListScreen
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListViewModel

/**
 * The launcher: the subject list of the course the user chose last (the default course at first).
 */
class StudyActivity : QuizBaseActivity2() {

    /**
     * Set in onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var viewModel: SubjectListViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = AppServices.studyContents()
        val courses = model.subjectGroups
        val savedCourse = UserDataRepositoryImpl.shared.course
        // A saved id that matches no group, or no saved course at all, falls back to the default
        // group.
        val course = courses.firstOrNull { it.id == savedCourse } ?: model.defaultSubjectGroup
        viewModel = SubjectListViewModel(
            course,
            courses,
            HTMLMenuContent.load(this),
            SubjectListNavigatorImpl(this),
            BannerAdUseCaseImpl(this),
            null
        )
        // The view model is created before setContent, so the screen composes with it already set.
        setContentView(ComposeView(this).apply { setContent { SubjectListScreen(viewModel) } })
    }
}
