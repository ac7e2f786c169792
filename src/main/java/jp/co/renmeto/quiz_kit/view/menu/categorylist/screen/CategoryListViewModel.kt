/*
 * Drives the category list screen: it builds one CategoryListUiState from style settings, the
 * sound setting, ad models and factory-made items, then turns each CategoryListAction into either
 * a router navigation or a replacement of that state. Every action arrives through send, which
 * passes it to handleAction and on to a private handler. Handlers that change the screen copy
 * uiState.value, edit the copy and assign it back, so observers of the MutableState see a new
 * value. selectedProduct is set only by refresh on Resume, so purchase clicks do nothing until a
 * Resume has happened.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import android.view.View

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.KankenGradeType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl

import viewmodel.ActionDispatcher

import ja.DeepLinkConfig
import ja.FeatureToggles

import text.AttributedText

/**
 * The parameters from billingUseCase onward default to shared instances or a default factory, so
 * callers only need to pass the subject, menus, router, ad use case and view.
 */
class CategoryListViewModel(
    private val subject: ISubject,
    private val htmlMenuContents: List<HTMLMenuContent>,
    private val router: CategoryListRouter,
    private val adUseCase: BannerAdUseCase,
    private val view: View?,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared,
    private val features: FeatureToggles = DeepLinkConfig.instance(),
    private val userData: UserDataRepository = UserDataRepositoryImpl.shared,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val factory: CategoryListItemFactory = DefaultCategoryListItemFactory()
) : ActionDispatcher<CategoryListUiState, CategoryListAction> {

    /**
     * Built once per view model; the banner views and banner items in the initial state are both
     * mapped from this list, so an AdBannerClicked index refers to the same position in all three.
     */
    private val adBannerModels = adUseCase.createAdBannerModels(subject, ScreenType.CategoryList)
    /**
     * Stays null until the first refresh and is replaced on every Resume.
     */
    private var selectedProduct: BillingProductType? = null

    /**
     * The title is the app name at the root and the subject name otherwise; the two null arguments
     * are slots that are filled later by handlers.
     */
    override val uiState: MutableState<CategoryListUiState> = mutableStateOf(
        CategoryListUiState(
            R.color.colorPrimary,
            style.se,
            bgmResId(),
            style.categoryListBackground,
            style.listPadding,
            style.cellSpace,
            style.listHeight,
            R.dimen.qk_padding_m,
            style.categoryListColumn,
            AttributedText.create(
                if (router.isRoot()) style.appName else subject.name,
                R.color.qk_menu_button_text
            ),
            router.isRoot(),
            factory.makeBarItems(userData.isSoundOn),
            null,
            features.showsSpecialAd(),
            features.isKanken(),
            view,
            factory.makeBottomMenuItems(subject, router.isRoot()),
            adUseCase.createNativeAdView(),
            adBannerModels.map { adUseCase.makeAdBannerViewFrom(it) },
            factory.makeAdBannerItems(adBannerModels),
            null,
            factory.makeHtmlMenuItems(htmlMenuContents),
            factory.makeGalleryCategoryItems(subject),
            factory.makeQuizCategoryItems(subject)
        )
    )

    private fun refresh() {
        // The product is looked up again on each Resume, with the root flag, before the purchase
        // item is rebuilt from it.
        selectedProduct = billingUseCase.getProductOn(ScreenType.CategoryList, router.isRoot())
        // Only sound-dependent values, quiz categories, the bottom menu and the purchase item are
        // rebuilt; the banners and the HTML menu keep their initial values.
        val next = uiState.value.copy()
        next.bgmResId = bgmResId()
        next.barItems = factory.makeBarItems(userData.isSoundOn)
        next.quizCategoryItems = factory.makeQuizCategoryItems(subject)
        next.bottomMenuItems = factory.makeBottomMenuItems(subject, router.isRoot())
        next.purchaseItem = factory.makePurchaseItem(selectedProduct)
        uiState.value = next
    }

    private fun back() {
        router.navigate(
            if (router.isRoot()) {
                CategoryListEvent.BackFromRoot
            } else {
                CategoryListEvent.Back
            }
        )
    }

    private fun dismissDialog() {
        val next = uiState.value.copy()
        next.dialog = null
        uiState.value = next
    }

    /**
     * Returns null when sound is off, so the state carries no music resource.
     */
    private fun bgmResId(): Int? = if (userData.isSoundOn) R.raw.qk_study_bgm else null

    fun handleAction(action: CategoryListAction) {
        when (action) {
            is CategoryListAction.Resume -> refresh()
            is CategoryListAction.BarItemClicked -> onBarItemClicked(action.item)
            is CategoryListAction.AdBannerClicked -> onAdBannerClicked(action.index)
            is CategoryListAction.PurchaseClicked -> onPurchaseClicked()
            is CategoryListAction.HtmlMenuClicked -> onHtmlMenuClicked(action.index)
            is CategoryListAction.BottomMenuClicked -> onBottomNavSelected(action.index)
            is CategoryListAction.QuizCategoryClicked -> onQuizCategoryClicked(action.index)
            is CategoryListAction.GalleryCategoryClicked -> onGalleryCategoryClicked(action.index)
            is CategoryListAction.DialogActionClicked -> onDialogActionClicked(action.index)
            is CategoryListAction.Back -> back()
            is CategoryListAction.DismissDialog -> dismissDialog()
        }
    }

    private fun onBarItemClicked(item: BarItem) {
        if (item is BarItem.Volume) {
            // Volume either opens its own screen or toggles sound in place; other bar item types
            // are ignored.
            if (features.showsVolumeScreen()) {
                router.navigate(CategoryListEvent.ShowVolume)
            } else {
                // The stored setting is flipped first, so bgmResId and makeBarItems below read the
                // new value.
                userData.isSoundOn = !userData.isSoundOn
                val next = uiState.value.copy()
                next.bgmResId = bgmResId()
                next.barItems = factory.makeBarItems(userData.isSoundOn)
                uiState.value = next
            }
        }
    }

    private fun onPurchaseClicked() {
        val product = selectedProduct ?: return
        router.navigate(CategoryListEvent.Purchase(product))
    }

    private fun onAdBannerClicked(position: Int) {
        // An index outside the banner list does nothing.
        adBannerModels.getOrNull(position)?.action?.invoke()
    }

    private fun onHtmlMenuClicked(index: Int) {
        val menu = htmlMenuContents.getOrNull(index) ?: return
        val next = uiState.value.copy()
        // Music is cleared before leaving for the HTML page; the next Resume restores it through
        // refresh.
        next.bgmResId = null
        uiState.value = next
        router.navigate(CategoryListEvent.ShowHtmlMenu(menu))
    }

    // Bottom menu: 0 = first item, 1 = bookmarks, 2 = third item
    private fun onBottomNavSelected(index: Int) {
        // Any index other than 0, 1 or 2 is ignored.
        when (index) {
            0 -> router.navigate(CategoryListEvent.OpenFirstBottomMenu)
            1 -> onBookmarkClicked()
            2 -> router.navigate(CategoryListEvent.OpenThirdBottomMenu(subject))
            else -> Unit
        }
    }

    private fun onBookmarkClicked() {
        // With zero bookmarked questions a dialog is shown instead of the bookmarks screen.
        if (subject.bookmarks.questionsCount > 0) {
            router.navigate(CategoryListEvent.ShowBookmarks(subject))
        } else {
            val next = uiState.value.copy()
            next.dialog = factory.makeNoBookmarksDialog()
            uiState.value = next
        }
    }

    private fun onQuizCategoryClicked(index: Int) {
        val quizCategory = subject.quizCategories.getOrNull(index) ?: return
        router.navigate(CategoryListEvent.ShowQuizCategory(quizCategory))
    }

    private fun onGalleryCategoryClicked(index: Int) {
        val quizCategory = subject.galleryQuizCategories.getOrNull(index) ?: return

        // The index must still be in range for the kanken path, even though that path navigates by
        // grade rather than by category.
        if (features.isKanken()) {
            // Grade whose description appears in the subject name
            val matchedEntries = KankenGradeType.entries.filter { type ->
                subject.name.contains(type.description)
            }
            // The id is from the first KankenGradeType entry, in enum order, whose description
            // occurs in the subject name, or null when none does; showKankenDialog is passed so
            // the destination can raise a dialog on this screen.
            router.navigate(
                CategoryListEvent.ShowKankenGrade(
                    matchedEntries.firstOrNull()?.id,
                    ::showKankenDialog
                )
            )
        } else {
            router.navigate(CategoryListEvent.ShowGalleryCategory(quizCategory))
        }
    }

    private fun showKankenDialog() {
        val next = uiState.value.copy()
        // Confirming this dialog sends KankenDialogConfirmed to the router.
        next.dialog = factory.makeKankenDialog(::onKankenDialogConfirmed)
        uiState.value = next
    }

    private fun onKankenDialogConfirmed() {
        router.navigate(CategoryListEvent.KankenDialogConfirmed)
    }

    private fun onDialogActionClicked(index: Int?) {
        // A null or out-of-range index closes the dialog without running any action.
        if (index != null) {
            val dialogModel = uiState.value.dialog
            val action = dialogModel?.actions?.getOrNull(index)
            action?.action?.invoke()
        }

        // The dialog is cleared after the action runs, so a dialog set by the action itself is
        // cleared too.
        val next = uiState.value.copy()
        next.dialog = null
        uiState.value = next
    }

    override fun send(action: CategoryListAction) {
        // All UI actions go through this dispatcher entry point.
        handleAction(action)
    }
}
