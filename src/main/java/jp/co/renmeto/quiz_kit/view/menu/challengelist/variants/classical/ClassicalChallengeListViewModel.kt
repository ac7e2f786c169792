/*
 * Drives the challenge list screen for one quiz category. It builds a single Compose state from
 * the category, feature toggles, the stored user settings, style settings, and the ad and billing
 * use cases. It then changes that state as actions arrive through send. Each action either routes
 * elsewhere through the router, replaces uiState with a copy that has some fields changed, or runs
 * a stored banner or dialog callback. The banners and the promotion product are fixed at
 * construction, so later clicks act on exactly what was first shown.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical

import android.os.Handler
import android.os.Looper

import androidx.compose.runtime.mutableStateOf

import ja.DeepLinkConfig
import ja.FeatureToggles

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

import viewmodel.ActionDispatcher

/**
 * Only category, router and adUseCase must be passed in; every other dependency falls back to a
 * shared instance or a default factory.
 */
internal class ClassicalChallengeListViewModel(
    private val category: IQuizCategory,
    private val router: ChallengeListRouter,
    private val adUseCase: BannerAdUseCase,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared,
    private val features: FeatureToggles = DeepLinkConfig.features(),
    private val userData: UserDataRepository = UserDataRepositoryImpl.shared,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val modelFactory: ClassicalChallengeListActions = ClassicalChallengeListItems(),
) : ActionDispatcher<ClassicalChallengeListModels, ResultContent> {
    /**
     * True only when the category is first within a subject that is itself the first subject.
     */
    private val isFirstCategory: Boolean = category.subject.isFirstSubject && category.isFirstCategory
    /**
     * The list always has two slots: index 0 is the top banner and index 1 is the bottom one.
     * onAdBannerAction reads a slot by this index, so an ad action must carry 0 or 1.
     */
    private val adBanners: List<AdBannerModel?> = listOf(
        // 最初の分類ではトップバナーは広告無しとする。
        if (isFirstCategory) null else adUseCase.topAdBanner(category, ScreenType.ChallengeList),
        adUseCase.bottomAdBanner(category, ScreenType.ChallengeList)
    )
    /**
     * The product is picked once at random and kept for onPromotionClicked. It is null when the
     * promotion screen is a different screen, or when onSaleProducts is empty.
     */
    private val promotionProduct: BillingProductType? =
        if (billingUseCase.promotionScreen == ScreenType.ChallengeList) billingUseCase.onSaleProducts.randomOrNull() else null

    /**
     * The sound effect is the bounce sound when animation is enabled, otherwise the style's quiz
     * sound. The BGM is set only while sound is on. Both banner slots are turned into views,
     * including a null top slot. The screen starts with no dialog.
     */
    override val uiState =
        /** 挑戦リスト画面＞クラシック出題形式 */
        mutableStateOf(
            ClassicalChallengeListModels(
                colorResId = R.color.colorPrimary,
                seResId = if (features.isAnimationEnabled) R.raw.animation_bounce else style.quizSE,
                bgmResId = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
                listItemBackgroundResId = R.drawable.qk_list_background,
                quizMargin = R.dimen.qk_challenge_list_quiz_cell_layout_margin,
                quizSpacing = R.dimen.qk_challenge_list_quiz_cell_layout_margin,
                quizPadding = R.dimen.qk_padding_m,
                categoryName = category.name,
                bannerItems = modelFactory.getBannerItems(userData.isSoundOn, category.awardCertificate != null),
                categoryProductItem = modelFactory.getCategoryProductItem(category),
                descriptionItems = modelFactory.getDescriptionItems(category),
                adBannerViews = adBanners.map { adUseCase.makeAdBannerViewFrom(it) },
                adBannerItems = modelFactory.filterChallenges(adBanners),
                productItem = modelFactory.getProductItem(promotionProduct),
                studyCells = modelFactory.sortChallenges(category.studyContentManagers),
                purchaseItems = modelFactory.getPurchaseItems(category),
                dialog = null,
                isAnimationEnabled = features.isAnimationEnabled,
            )
        )

    /**
     * Recomputes the sound fields and the category-derived items, which may have changed while
     * another screen was open. The ad banners, study cells and promotion product keep their first
     * values.
     */
    private fun refreshState() {
        uiState.value = uiState.value.copy(
            bgmResId = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
            bannerItems = modelFactory.getBannerItems(userData.isSoundOn, category.awardCertificate != null),
            categoryProductItem = modelFactory.getCategoryProductItem(category),
            descriptionItems = modelFactory.getDescriptionItems(category),
            purchaseItems = modelFactory.getPurchaseItems(category)
        )
        // 特別問題をアンロックできる場合は、ダイアログを表示する。
        if (style.specialCellLockFunctionIsEnabled && !userData.hasShownSpecialQuizUnlockDialog && category.canUnlockSpecialQuizzes) {
            // The dialog appears after 500 ms on the main thread. The shown flag is written only
            // when that block runs, so it is not set until then.
            Handler(Looper.getMainLooper()).postDelayed({
                uiState.value = uiState.value.copy(dialog = modelFactory.createPurchaseDialog(category))
                userData.hasShownSpecialQuizUnlockDialog = true  // 次回からは表示しない
            }, 500)
        }
    }

    /**
     * Returning from another screen arrives as AngleContent, which calls refreshState; this call
     * only leaves the screen.
     */
    private fun navigateBack() = router.navigate(ChallengeListRoute.NavigateBack)

    private fun onIgnored() {}

    /**
     * An empty slot, such as the top slot in the first category, yields null and does nothing. An
     * index outside 0..1 throws.
     */
    private fun onAdBannerAction(index: Int) = adBanners[index]?.action?.invoke()

    private fun onAwardClicked() = router.navigate(ChallengeListRoute.Award(category))

    /**
     * Choosing the Award item leads to the same route as onAwardClicked. Any other bar item is
     * ignored.
     */
    private fun onBarItemClicked(item: BarItem) = when (item) {
        // 音設定
        is BarItem.Volume -> onToggleSound()
        is BarItem.Award -> router.navigate(ChallengeListRoute.Award(category))
        else -> Unit
    }

    /**
     * The chosen action runs before the dialog is cleared. A null or out-of-range index still
     * closes the dialog without running anything.
     */
    private fun onDialogActionSelected(index: Int?) {
        index?.let { uiState.value.dialog?.actions?.getOrNull(it)?.action?.invoke() }
        uiState.value = uiState.value.copy(dialog = null)
    }

    /**
     * The index is into loadedQuizzes, so it must fall within the quizzes loaded so far.
     */
    private fun onQuizSelected(index: Int) =
        router.navigate(ChallengeListRoute.QuizDetail(category.quizzes.loadedQuizzes[index]))

    /**
     * While sound is locked, the user is sent to the locked-feature route and the setting stays as
     * it is.
     */
    private fun onToggleSound() {
        if (features.isSoundLocked) {
            router.navigate(ChallengeListRoute.FeatureLocked)
            return
        }
        // The new value is written to userData first, so the lines below read the toggled value.
        // For example, true becomes false, so bgmResId becomes null.
        userData.isSoundOn = !userData.isSoundOn  // 音設定をトグル (オン－オフ)

        uiState.value = uiState.value.copy(
            bgmResId = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
            bannerItems = modelFactory.getBannerItems(userData.isSoundOn, category.awardCertificate != null)
        )
    }

    /**
     * Menu slots map as 0 ranking, 1 bookmarks, 2 survival, 3 game mode, 4 high score. Any other
     * index does nothing.
     */
    private fun onMenuItemSelected(index: Int) {
        when (index) {
            0 -> router.navigate(ChallengeListRoute.Ranking(category))
            // With zero bookmarked questions, a default dialog is shown instead of the bookmarks
            // route.
            1 -> if (category.bookmarks.questionsCount > 0) {
                router.navigate(ChallengeListRoute.Bookmarks(category))
            } else {
                uiState.value = uiState.value.copy(dialog = modelFactory.createDefaultDialog())
            }

            // Slots 2 to 4 open when special quizzes can be unlocked or the lock function is off.
            // Otherwise slot 2 shows the free dialog, and slots 3 and 4 show a level dialog titled
            // with that mode's name.
            2 -> if (category.canUnlockSpecialQuizzes || !style.specialCellLockFunctionIsEnabled) {
                router.navigate(ChallengeListRoute.Survival(category))
            } else {
                uiState.value = uiState.value.copy(dialog = modelFactory.createFreeDialog(category))
            }

            3 -> if (category.canUnlockSpecialQuizzes || !style.specialCellLockFunctionIsEnabled) {
                router.navigate(ChallengeListRoute.GameMode(category))
            } else {
                uiState.value = uiState.value.copy(
                    dialog = modelFactory.createLevelDialog(
                        category,
                        R.string.qk_game_mode
                    )
                )
            }

            4 -> if (category.canUnlockSpecialQuizzes || !style.specialCellLockFunctionIsEnabled) {
                router.navigate(ChallengeListRoute.HighScore(category))
            } else {
                uiState.value = uiState.value.copy(
                    dialog = modelFactory.createLevelDialog(
                        category,
                        R.string.qk_high_score
                    )
                )
            }
        }
    }

    private fun onPromotionClicked() =
        promotionProduct?.let { router.navigate(ChallengeListRoute.Purchase(it)) }

    /**
     * The index is into studyContentManagers, the same list used for the study cells.
     */
    private fun onStudyContentSelected(index: Int) {
        val study = category.studyContentManagers[index]

        // The BGM is cleared before leaving. refreshState restores it from isSoundOn when this
        // screen gets AngleContent.
        uiState.value = uiState.value.copy(bgmResId = null)

        router.navigate(ChallengeListRoute.StudyContent(study, category))
    }

    /**
     * Each incoming action maps to one handler. WebContent is accepted but has no effect.
     */
    override fun send(action: ResultContent) {
        when (action) {
            is ResultContent.WritingContent -> onAdBannerAction(action.index)
            is ResultContent.NormalContent -> navigateBack()
            is ResultContent.AngleContent -> refreshState()
            is ResultContent.WebContent -> onIgnored()
            is ResultContent.AwardClicked -> onAwardClicked()
            is ResultContent.BarItemClicked -> onBarItemClicked(action.item)
            is ResultContent.DialogActionSelected -> onDialogActionSelected(action.index)
            is ResultContent.QuizSelected -> onQuizSelected(action.index)
            is ResultContent.MenuItemSelected -> onMenuItemSelected(action.index)
            is ResultContent.PromotionClicked -> onPromotionClicked()
            is ResultContent.StudyContentSelected -> onStudyContentSelected(action.index)
        }
    }
}
