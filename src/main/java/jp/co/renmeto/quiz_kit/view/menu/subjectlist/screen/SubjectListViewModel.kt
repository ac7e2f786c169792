/*
 * Backs the subject list screen by holding one ListItem in uiState and changing it in response to
 * SubjectListAction values passed to send. The full state is built once by make from style
 * properties, user data, feature toggles, billing and ad sources; after that, handlers replace
 * only some fields through copy. Navigation leaves through router.setHost with a
 * SubjectListDestination, while dialogs live in the dialog field of the state and call back into
 * this class when chosen. The course and saleProduct fields are mutable shared state: refresh
 * picks saleProduct again, and setCourse may swap course and rebuild the items that depend on it.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import ja.DeepLinkConfig
import ja.FeatureToggles
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubjectGroup
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.KankenGradeType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BannerAdUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import text.AttributedText
import viewmodel.ActionDispatcher

class SubjectListViewModel(
    private var course: ISubjectGroup,
    private val courses: List<ISubjectGroup>,
    private val htmlMenuContents: List<HTMLMenuContent>,
    private val router: SubjectListScreenCallback,
    private val adUseCase: BannerAdUseCase,
    private val rootView: View?,
    private val features: FeatureToggles = DeepLinkConfig.shared,
    private val userData: UserDataRepository = UserDataRepositoryImpl.shared,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared,
    private val resourceGateway: ResourceGateway = ResourceGatewayImpl.shared,
    private val styleProperties: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val factory: SubjectListActions = SubjectListItemFactory()
) : ActionDispatcher<ListItem, SubjectListAction> {

    /**
     * Built once from the starting course. setCourse does not rebuild it, so the banners and their
     * click actions stay those of the first course even after the course changes.
     */
    private val adBannerModels: List<AdBannerModel?> = adUseCase.createAdBannerModels(
        course,
        ScreenType.SubjectList
    )

    // The promotion belongs to this screen, or to the top screen when this list is the top level
    private val showPromotion: Boolean = billingUseCase.promotionScreen == ScreenType.SubjectList ||
            (billingUseCase.promotionScreen == ScreenType.Top && router.isRoot)
    /**
     * randomOrNull picks one product from the sale list, or gives null when the list is empty.
     * With no promotion the value is always null, so openPurchase does nothing.
     */
    private var saleProduct: BillingProductType? =
        if (showPromotion) billingUseCase.onSaleProducts.randomOrNull() else null

    /**
     * Kotlin sets properties in the order they are declared, so this has to come after
     * adBannerModels, showPromotion and saleProduct. If it were moved above them, make would read
     * them before they are set.
     */
    override val uiState: MutableState<ListItem> = mutableStateOf(make())

    override fun send(action: SubjectListAction) {
        when (action) {
            is SubjectListAction.Refresh -> refresh()
            is SubjectListAction.OpenSubject -> openSubject(action.index)
            is SubjectListAction.OpenGalleryQuiz -> openGalleryQuiz()
            is SubjectListAction.OpenHtmlMenu -> openHtmlMenu(action.index)
            is SubjectListAction.OpenPurchase -> openPurchase()
            is SubjectListAction.OpenSortMenu -> openSortMenu()
            is SubjectListAction.OptionSelected -> onOptionSelected(action.index)
            is SubjectListAction.AdBannerClick -> onAdBannerClick(action.index)
            is SubjectListAction.BarItemClick -> onBarItemClick(action.item)
            is SubjectListAction.DialogAction -> onDialogAction(action.index)
            is SubjectListAction.ClearDialog -> clearDialog()
        }
    }

    /**
     * The title shows the app name at the root and the course name elsewhere. The sound flag
     * decides both the background music and the bar items, so these two have to stay in step, as
     * they do in refresh and toggleSound.
     */
    private fun make(): ListItem = ListItem(
        R.color.colorPrimary,
        styleProperties.se,
        if (userData.isSoundOn) R.raw.qk_study_bgm else null,
        styleProperties.subjectListBackground,
        styleProperties.listPadding,
        styleProperties.cellSpace,
        styleProperties.listHeight,
        R.dimen.qk_padding_m,
        styleProperties.subjectListColumn,
        AttributedText.create(
            if (router.isRoot) styleProperties.appName else course.name,
            R.color.qk_menu_button_text
        ),
        router.isRoot,
        factory.makeBarItems(userData.isSoundOn),
        null,
        features.showsSubjectDetails(),
        rootView,
        factory.getVisibilityItems(
            router.isRoot,
            features.isPrimaryButtonVisible(),
            features.isSecondaryButtonVisible()
        ),
        adUseCase.createNativeAdView(),
        adBannerModels.map { adUseCase.makeAdBannerViewFrom(it) },
        factory.makeAdBannerItems(adBannerModels),
        factory.getProductItem(saleProduct),
        factory.makeHtmlMenuItems(htmlMenuContents),
        factory.getGroupItems(course),
        factory.getSubjectItems(course.subjects, features.showsSubjectDetails())
    )

    /**
     * A new sale product is drawn on each refresh, so the promoted item can change. Title and
     * group items are not rebuilt here. The course selection dialog is forced only when that
     * feature is on and no course has been saved; otherwise the current dialog is kept.
     */
    private fun refresh() {
        saleProduct = if (showPromotion) billingUseCase.onSaleProducts.randomOrNull() else null
        uiState.value = uiState.value.copy(
            bgm = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
            soundItems = factory.makeBarItems(userData.isSoundOn),
            subjectItems = factory.getSubjectItems(course.subjects, features.showsSubjectDetails()),
            productItem = factory.getProductItem(saleProduct),
            dialog = if (features.courseSelection && userData.course == null) {
                factory.createSelectionDialog(courses, userData.course, ::selectCourse)
            } else uiState.value.dialog
        )
    }

    private fun openSubject(index: Int) {
        // An index outside the list gives null, and the action is then ignored.
        val subject = course.subjects.getOrNull(index)
        subject?.let {
            router.setHost(SubjectListDestination.NextAction(it))
        }
    }

    private fun openGalleryQuiz() {
        val category = course.galleryQuizCategory
        // With no gallery category nothing happens, even when deep links are enabled.
        if (category != null) {
            if (features.deepLink) {
                // The grade is the id of the first KankenGradeType, in entries order, whose
                // description appears in the course name; if none appears, it is null. A failure
                // leads to the store dialog.
                router.setHost(SubjectListDestination.DeepLinkAction(
                    grade = KankenGradeType.entries.firstOrNull { course.name.contains(it.description) }?.id,
                    failed = ::showStoreDialog
                ))
            } else {
                router.setHost(SubjectListDestination.GalleryAction(category))
            }
        }
    }

    private fun openHtmlMenu(index: Int) {
        val content = htmlMenuContents.getOrNull(index) ?: return
        // The music is cleared before leaving for the HTML content and is not brought back here;
        // refresh sets it again from the sound flag.
        uiState.value = uiState.value.copy(bgm = null)
        router.setHost(SubjectListDestination.HtmlAction(content))
    }

    private fun openPurchase() {
        saleProduct?.let {
            router.setHost(SubjectListDestination.BillingAction(it))
        }
    }

    /**
     * At the root, a menu entry with the kanji-order label and the course selection callback is
     * offered only when course selection is on; otherwise the pair is null. Away from the root,
     * this action goes back instead.
     */
    private fun openSortMenu() {
        if (router.isRoot) {
            val action = if (features.courseSelection) ::showCourseSelection else null
            val actions: Pair<String, () -> Unit>? = action?.let { resourceGateway.getString(R.string.qk_kanji_order) to it }
            router.setHost(SubjectListDestination.MenuAction(actions))
        } else {
            router.setHost(SubjectListDestination.BackAction)
        }
    }

    private fun onOptionSelected(index: Int) {
        // Only indexes 0 and 1 lead anywhere; other values are ignored.
        when (index) {
            0 -> router.setHost(SubjectListDestination.SukenAction)
            1 -> router.setHost(SubjectListDestination.AnkiCardAction)
        }
    }

    private fun onAdBannerClick(index: Int) {
        // A missing model, a null model or a null action all end with nothing done.
        adBannerModels.getOrNull(index)?.action?.invoke()
    }

    private fun onDialogAction(index: Int?) {
        // A null index only closes the dialog. The chosen action runs before the dialog is
        // cleared, so any dialog the action sets is then replaced with null.
        if (index != null) {
            uiState.value.dialog?.actions?.getOrNull(index)?.action?.invoke()
        }
        uiState.value = uiState.value.copy(dialog = null)
    }

    private fun onBarItemClick(item: BarItem) {
        // Only the volume item reacts; other bar items are ignored.
        when (item) {
            is BarItem.Volume -> toggleSound()
            else -> {}
        }
    }

    private fun toggleSound() {
        // When the sound screen is enabled, the flag is left alone and that screen handles it.
        // Otherwise the stored flag is flipped: for example, going from on to off sets bgm to null
        // and rebuilds the bar items for the off state.
        if (features.opensSoundScreen()) {
            router.setHost(SubjectListDestination.SoundAction)
        } else {
            userData.isSoundOn = !userData.isSoundOn
            uiState.value = uiState.value.copy(
                bgm = if (userData.isSoundOn) R.raw.qk_study_bgm else null,
                soundItems = factory.makeBarItems(userData.isSoundOn)
            )
        }
    }

    private fun clearDialog() {
        uiState.value = uiState.value.copy(dialog = null)
    }

    /**
     * Reached through the failed callback of the deep link destination; choosing the dialog's
     * action opens the store.
     */
    private fun showStoreDialog() {
        uiState.value = uiState.value.copy(
            dialog = factory.createStoreDialog(::openAppStore)
        )
    }

    private fun openAppStore() {
        router.setHost(SubjectListDestination.StoreAction)
    }

    /**
     * The saved course is passed to the dialog as well, and a choice there goes through
     * selectCourseFromSheet.
     */
    private fun showCourseSelection() {
        uiState.value = uiState.value.copy(
            dialog = factory.createSelectionDialog(courses, userData.course, ::selectCourseFromSheet)
        )
    }

    /**
     * Both selection callbacks do the same thing: they save the course and rebuild the state.
     */
    private fun selectCourse(courseID: String) {
        setCourse(courseID)
    }

    private fun selectCourseFromSheet(courseID: String) {
        setCourse(courseID)
    }

    private fun setCourse(courseID: String) {
        // The ID is saved even when no group matches it. The shown course changes only for a
        // known, different group, but its title, group and subject items are rebuilt in every case.
        userData.course = courseID
        val group = courses.find { it.id == courseID }
        if (group != null && group.id != course.id) {
            course = group
        }
        // At the root the title stays the app name, so a course change there shows only in the
        // group and subject items.
        uiState.value = uiState.value.copy(
            title = AttributedText.create(if (router.isRoot) styleProperties.appName else course.name, R.color.qk_menu_button_text),
            groupItems = factory.getGroupItems(course),
            subjectItems = factory.getSubjectItems(course.subjects, features.showsSubjectDetails())
        )
    }
}
