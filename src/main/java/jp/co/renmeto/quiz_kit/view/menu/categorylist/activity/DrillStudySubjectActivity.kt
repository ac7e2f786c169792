/*
 * Opens the category list for the subject read from the intent. It builds a CategoryListViewModel
 * from the HTML menus, a router for this activity and subject, and the banner ad use case. It then
 * shows the Compose screen with the view model's state and its send function.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.activity

import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import extras.SubjectIntents
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCaseImpl
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity2
import jp.co.renmeto.quiz_kit.view.menu.categorylist.screen.CategoryListRouterImpl
import jp.co.renmeto.quiz_kit.view.menu.categorylist.screen.CategoryListViewModel
import jp.co.renmeto.quiz_kit.view.menu.categorylist.screen.ComposableSingletonsCategoryListScreenKt

/**
 * The category list of one subject (the subject comes in the intent, put by SubjectIntents).
 */
class DrillStudySubjectActivity : QuizBaseActivity2() {

    lateinit var viewModel: CategoryListViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a subject, the activity finishes before viewModel is assigned, so any later read
        // of viewModel throws.
        val subject = SubjectIntents.getSubject(intent) ?: return finish()
        viewModel = CategoryListViewModel(
            subject,
            HTMLMenuContent.load(this),
            CategoryListRouterImpl(this, subject),
            BannerAdUseCaseImpl(this),
            null
        )
        setContentView(ComposeView(this).apply {
            // Every tap on the screen comes back through viewModel::send.
            setContent { ComposableSingletonsCategoryListScreenKt.categoryListScreen(viewModel.uiState.value, viewModel::send) }
        })
    }
}
