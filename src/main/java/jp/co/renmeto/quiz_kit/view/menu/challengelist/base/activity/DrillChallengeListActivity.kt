/*
 * Opens the challenge list for the category in the intent and chooses its layout once, in
 * onCreate, from the remote configuration. CLASSICAL builds the classical view model and screen,
 * and any other value builds the carousel ones. Both variants get the same router and banner ad
 * use case.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.base.activity

import android.os.Bundle
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import extras.getQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.ChallengeListMenuUIType
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.RemoteConfigUseCaseImpl
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.ChallengeListRouterImpl
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel.CarouselChallengeListViewModel
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel.challengeListCarouselContent
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ChallengeListClassicalScreen
import jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ClassicalChallengeListViewModel
import viewmodel.ActionDispatcher

/**
 * The challenge list of one quiz category (the category comes in the intent, put by
 * putQuizCategory), in the layout the remote configuration picks.
 */
class DrillChallengeListActivity : ChallengeListBaseActivity() {

    /**
     * Typed as ActionDispatcher so it can hold either view model. It stays unassigned if the
     * activity finishes for lack of a category.
     */
    lateinit var viewModel: ActionDispatcher<*, *>
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before any content is set, so the finishing activity shows nothing.
        val category = intent.getQuizCategory() ?: return finish()
        val router = ChallengeListRouterImpl(this)
        val adUseCase = BannerAdUseCaseImpl(this)
        val view = ComposeView(this)
        if (RemoteConfigUseCaseImpl.shared.menuUIConfig == ChallengeListMenuUIType.CLASSICAL) {
            val classical = ClassicalChallengeListViewModel(category, router, adUseCase)
            viewModel = classical
            // The classical screen takes the view model itself.
            view.setContent { ChallengeListClassicalScreen(Modifier, classical) }
        } else {
            val carousel = CarouselChallengeListViewModel(category, router, adUseCase)
            viewModel = carousel
            // The carousel content gets the current state value and the view model's send
            // function.
            view.setContent { challengeListCarouselContent(carousel.uiState.value, carousel::send) }
        }
        setContentView(view)
    }
}
