/*
 * Builds the whole state of the carousel challenge list screen once, when the view model is
 * created, from the category, ad banners, billing promotion, style values, feature toggles and the
 * user's sound setting. Actions come in through send and go to handleAction, which passes each one
 * to a private handler. A handler either navigates through the router or replaces
 * uiStateHolder.value with a copy that changes a few fields, most often dialog, bgm or
 * bannerItems. A dialog stays in state until DialogActionSelected or DismissDialog clears it. The
 * ad banner list is fixed at construction, and click indexes refer to its order.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel

import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import ja.DeepLinkConfig
import ja.FeatureToggles

import viewmodel.ActionDispatcher

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.ChallengeListRoute
import jp.co.renmeto.quiz_kit.view.menu.challengelist.base.ChallengeListRouter

/**
 * All dependencies except category, router and adUseCase default to shared instances. The factory
 * builds every list item and dialog model that goes into the state.
 */
class CarouselChallengeListViewModel(
    private val category: IQuizCategory,
    private val router: ChallengeListRouter,
    private val adUseCase: BannerAdUseCase,
    private val features: FeatureToggles = DeepLinkConfig.shared,
    private val userData: UserDataRepository = UserDataRepositoryImpl.shared,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val factory: CarouselChallengeListActions = CarouselChallengeListItemFactory()
) : ActionDispatcher<ChallengeListCarouselModels, CarouselChallengeListAction> {
    /**
     * True only when both the subject and the category are the first ones. It is used solely to
     * drop the top ad banner.
     */
    private val isFirstSubjectCategory: Boolean =
        category.subject.isFirstSubject && category.isFirstCategory

    // No top banner on the very first category of the first subject
    private val adBanners: List<AdBannerModel?> = listOf(
        if (isFirstSubjectCategory) null else adUseCase.topAdBanner(category, ScreenType.ChallengeList),
        adUseCase.bottomAdBanner(category, ScreenType.ChallengeList)
    )
    /**
     * Resolved once at construction. It is null when the billing promotion screen is not
     * ChallengeList or when onSaleProducts is empty. Otherwise it is one random on-sale product,
     * so the promotion item shown and the product opened by onPromotionClick are always the same.
     */
    private val promotionProduct: BillingProductType? =
        billingUseCase.promotionScreen
            .takeIf { it == ScreenType.ChallengeList }
            ?.let { billingUseCase.onSaleProducts.randomOrNull() }

    /**
     * The bounce toggle picks the quiz sound: animation_bounce when it is enabled, otherwise
     * style.quizSE. adBannerItems is a map over adBanners in the same order, so position i in the
     * view list matches adBanners[i] for AdBannerClick, including a null top slot.
     */
    private val uiStateHolder: MutableState<ChallengeListCarouselModels> =
        mutableStateOf(
            ChallengeListCarouselModels(
                statusBarColor = R.color.colorPrimary,
                quizSeId = if (features.isBounceAnimationEnabled()) {
                    R.raw.animation_bounce
                } else {
                    style.quizSE
                },
                bgm = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
                background = R.drawable.qk_list_background,
                challengeListCellHeight = style.challengeListCellHeight,
                challengeListQuizCell = R.dimen.qk_challenge_list_quiz_cell_layout_margin,
                borderMargins = R.dimen.qk_challenge_list_quiz_cell_layout_margin,
                contentMargin = R.dimen.qk_padding_m,
                title = category.name,
                bannerItems = factory.getBannerItems(
                    userData.isSoundOn,
                    category.awardCertificate != null
                ),
                categoryItems = factory.getCategoryItem(category),
                descriptionItems = factory.getDescriptionItems(category),
                adBannerItems = adBanners.map { adUseCase.makeAdBannerViewFrom(it) },
                items = factory.filterChallenges(adBanners),
                productItem = factory.getProductItem(promotionProduct),
                studyContents = factory.sortChallenges(category.studyContentManagers),
                showPurchase = factory.getPurchaseItems(category),
                dialog = null,
                isBounceAnimationEnabled = features.isBounceAnimationEnabled()
            )
        )

    /**
     * Returns the holder object itself, so readers observe every later assignment to
     * uiStateHolder.value.
     */
    override val uiState: MutableState<ChallengeListCarouselModels>
        get() = uiStateHolder

    /**
     * The when covers each action type and hands it to one handler. Index-carrying actions pass
     * their index through unchanged.
     */
    fun handleAction(action: CarouselChallengeListAction) {
        when (action) {
            is CarouselChallengeListAction.Reload -> reload()
            is CarouselChallengeListAction.AdBannerClick -> onAdBannerClick(action.index)
            is CarouselChallengeListAction.DialogActionSelected -> onDialogActionSelected(action.index)
            is CarouselChallengeListAction.BarItemClick -> onBarItemClick(action.item)
            is CarouselChallengeListAction.UpgradeClick -> onUpgradeClick()
            is CarouselChallengeListAction.QuizSelected -> onQuizSelected(action.index)
            is CarouselChallengeListAction.MenuItemSelected -> onMenuItemSelected(action.index)
            is CarouselChallengeListAction.PromotionClick -> onPromotionClick()
            is CarouselChallengeListAction.StudyContentSelected -> onStudyContentSelected(action.index)
            is CarouselChallengeListAction.DismissDialog -> dismissDialog()
            is CarouselChallengeListAction.NavigateBack -> navigateBack()
        }
    }

    /**
     * Refreshes only the fields that depend on the sound setting or on category progress. Ad
     * banners, challenge items, the promotion product and study contents keep their
     * construction-time values.
     */
    private fun reload() {
        uiStateHolder.value = uiState.value.copy(
            bgm = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
            bannerItems = factory.getBannerItems(
                userData.isSoundOn,
                category.awardCertificate != null
            ),
            categoryItems = factory.getCategoryItem(category),
            descriptionItems = factory.getDescriptionItems(category),
            showPurchase = factory.getPurchaseItems(category),
        )

        // Show the special quiz unlock dialog once, shortly after the screen is reloaded
        if (!userData.hasShownSpecialQuizUnlockDialog && category.canUnlockSpecialQuizzes) {
            // The dialog appears 500 ms later on the main thread. The copy reads uiState.value at
            // that moment, so changes made during the delay survive. The shown flag is set only
            // after the dialog has been placed in state.
            Handler(Looper.getMainLooper()).postDelayed({
                uiStateHolder.value = uiState.value.copy(
                    dialog = factory.createPurchaseDialog(category)
                )
                userData.hasShownSpecialQuizUnlockDialog = true
            }, 500)
        }
    }

    private fun navigateBack() = router.navigate(ChallengeListRoute.NavigateBack)

    private fun dismissDialog() {
        // Clears the dialog without running any of its actions.
        uiStateHolder.value = uiState.value.copy(dialog = null)
    }

    private fun onAdBannerClick(adBannerIndex: Int) {
        // Index 0 is the top banner and index 1 the bottom banner. A null slot, such as the
        // missing top banner on the first category, makes the click do nothing. Any other index
        // throws IndexOutOfBoundsException.
        adBanners[adBannerIndex]?.action?.invoke()
    }

    private fun onPrimaryAction() {
        // When the category is at max, this goes straight to the award screen; otherwise it shows
        // the login dialog. onUpgradeClick follows the same rule.
        if (category.isMax) {
            router.navigate(ChallengeListRoute.Award(category = category))
        } else {
            uiStateHolder.value = uiState.value.copy(
                dialog = factory.createLoginDialog(category)
            )
        }
    }

    private fun onBarItemClick(item: BarItem) {
        // Only Volume and Award react; every other bar item is ignored.
        when (item) {
            is BarItem.Volume -> toggleSound()
            is BarItem.Award -> router.navigate(ChallengeListRoute.Award(category))
            else -> {
            }
        }
    }

    private fun onBookmarkClick() {
        // When there are zero bookmarked questions, a default dialog is shown instead of opening
        // an empty bookmark list.
        if (category.bookmarks.questionsCount > 0) {
            router.navigate(ChallengeListRoute.Bookmarks(category))
        } else {
            uiStateHolder.value = uiState.value.copy(dialog = factory.createDefaultDialog())
        }
    }

    private fun onMenuItemSelected(menuItemIndex: Int) {
        // Maps fixed menu positions to handlers; for example, index 3 opens special quizzes or the
        // free dialog. Indexes outside 0 to 4 do nothing.
        when (menuItemIndex) {
            0 -> onPrimaryAction()
            1 -> router.navigate(ChallengeListRoute.QuizList(category))
            2 -> onBookmarkClick()
            3 -> onSpecialQuizzesClick()
            4 -> showSpecialQuizOptions()
        }
    }

    private fun onDialogActionSelected(selectedIndex: Int?) {
        // A null index, or one outside the dialog's actions (getOrNull returns null), skips
        // straight to closing. The chosen action runs while the old dialog is still in state. The
        // copy on the next line then sets dialog to null, so it also overwrites any dialog the
        // action itself set.
        selectedIndex?.let {
            uiState.value.dialog?.actions?.getOrNull(it)?.action?.invoke()
        }
        uiStateHolder.value = uiState.value.copy(dialog = null)
    }

    private fun onUpgradeClick() {
        if (category.isMax) {
            router.navigate(ChallengeListRoute.Award(category))
        } else {
            uiStateHolder.value = uiState.value.copy(dialog = factory.createLoginDialog(category))
        }
    }

    private fun showSpecialQuizOptions() {
        // When unlocking is possible, a confirm dialog offers two choices whose lambdas pass this
        // view model to the helpers below. Otherwise a retry dialog is shown.
        if (category.canUnlockSpecialQuizzes) {
            uiStateHolder.value = uiState.value.copy(
                dialog = factory.createConfirmDialog(
                    { openUnlockOption(this) },
                    { openPurchaseOption(this) }
                )
            )
        } else {
            uiStateHolder.value = uiState.value.copy(
                dialog = factory.createRetryDialog(category)
            )
        }
    }

    private fun openUnlockOption(viewModel: CarouselChallengeListViewModel) {
        viewModel.router.navigate(ChallengeListRoute.UnlockSpecialQuizzes(viewModel.category))
    }

    private fun openPurchaseOption(viewModel: CarouselChallengeListViewModel) {
        viewModel.router.navigate(ChallengeListRoute.PurchaseSpecialQuizzes(viewModel.category))
    }

    private fun onQuizSelected(index: Int) {
        // The index refers to loadedQuizzes; an index outside that list throws.
        val selectedQuiz = category.quizzes.loadedQuizzes[index]
        router.navigate(ChallengeListRoute.QuizDetail(selectedQuiz))
    }

    private fun toggleSound() {
        // When an upgrade is required, the sound setting stays untouched and the user is sent to
        // Premium.
        if (features.isUpgradeRequired()) {
            router.navigate(ChallengeListRoute.Premium)
        } else {
            // The flag is written to the user data repository first. Both bgm and the banner items
            // are then rebuilt from the new value, so the volume item matches it.
            userData.isSoundOn = !userData.isSoundOn
            uiStateHolder.value = uiState.value.copy(
                bgm = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
                bannerItems = factory.getBannerItems(
                    userData.isSoundOn,
                    category.awardCertificate != null
                )
            )
        }
    }

    /**
     * Does nothing when no promotion product was chosen at construction.
     */
    private fun onPromotionClick() = promotionProduct?.let { router.navigate(ChallengeListRoute.Purchase(it)) }

    private fun onStudyContentSelected(index: Int) {
        val selectedStudyContent = category.studyContentManagers[index]
        // bgm is cleared in state before navigating. reload later sets it again from
        // userData.isSoundOn.
        uiStateHolder.value = uiState.value.copy(bgm = null)
        router.navigate(ChallengeListRoute.StudyContent(selectedStudyContent, category))
    }

    private fun onSpecialQuizzesClick() {
        // Opens special quizzes only when they can be unlocked; otherwise the free dialog is
        // shown.
        if (category.canUnlockSpecialQuizzes) {
            router.navigate(ChallengeListRoute.SpecialQuizzes(category))
        } else {
            uiStateHolder.value = uiState.value.copy(
                dialog = factory.createFreeDialog(category)
            )
        }
    }

    /**
     * This is the ActionDispatcher entry point; it forwards unchanged to handleAction.
     */
    override fun send(action: CarouselChallengeListAction) {
        handleAction(action)
    }
}
