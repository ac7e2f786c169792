/*
 * Builds the category list's cells and dialogs from the style repository and string resources.
 * Quiz category, gallery and bottom menu cells are made here. Bar items, ad cells, HTML menu
 * cells, the promotion and the store dialog are taken unchanged from the subject list factory.
 * Every cell's index is its position in the list it came from, and the screen's actions send that
 * index back. makeBottomMenuItems always yields three cells, whatever isRoot is.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.ListItem
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListActions
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.SubjectListItemFactory
import text.AttributedText

/**
 * カテゴリー一覧画面の表示要素を生成するクラス
 *
 * The cells the subject list also shows (ads, HTML menus, promotion, store dialog) come from
 * [subjectListItems].
 */
class DefaultCategoryListItemFactory(
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val subjectListItems: SubjectListActions = SubjectListItemFactory()
) : CategoryListItemFactory {

    /**
     * A dimension resource id shared by the bottom menu and gallery cells. Quiz category cells use
     * style.categoryListCellHeight instead.
     */
    private val quizCellHeight = R.dimen.qk_challenge_list_quiz_cell_container_layout_height

    /**
     * The same bar items the subject list builds, including its sound state.
     */
    override fun makeBarItems(isSoundOn: Boolean) = subjectListItems.makeBarItems(isSoundOn)

    // 0: the subject's test quiz, 1: its bookmarks, 2: the category studied last
    override fun makeBottomMenuItems(subject: ISubject, isRoot: Boolean) =
        listOf(subject.testQuiz, subject.bookmarks, subject.lastQuizCategory).mapIndexed { index, studyObject ->
            ListItem.CellItem(
                index = index,
                background = style.specialCellBackground,
                iconRight = style.arrowIcon,
                title = AttributedText.create(studyObject.modifiedName, style.categoryListSpecialCellTextColor, R.dimen.qk_small_textSize, true),
                height = quizCellHeight
            )
        }

    /**
     * Passed through as is. CategoryListContent draws a banner view wherever this list holds null.
     */
    override fun makeAdBannerItems(adBanners: List<AdBannerModel?>): List<ListItem.CellItem?> =
        subjectListItems.makeAdBannerItems(adBanners)

    /**
     * Passed through as is. HtmlMenuClicked carries the index each cell receives there.
     */
    override fun makeHtmlMenuItems(htmlMenuContents: List<HTMLMenuContent>): List<ListItem.CellItem> =
        subjectListItems.makeHtmlMenuItems(htmlMenuContents)

    /**
     * When the gallery is disabled this returns an empty list, so no gallery cells appear.
     * Otherwise each cell's index is its position in galleryQuizCategories, which
     * GalleryCategoryClicked sends back.
     */
    override fun makeGalleryCategoryItems(subject: ISubject) =
        if (subject.isGalleryEnabled) {
            // Gallery cells take their title from the category's description rather than its name.
            subject.galleryQuizCategories.mapIndexed { index, category ->
                ListItem.CellItem(
                    index = index,
                    background = style.galleryCellBackground,
                    title = AttributedText.create(category.description, R.color.qk_gallery_cell_text_color, R.dimen.qk_small_textSize, true),
                    height = quizCellHeight,
                    width = style.categoryListCellWidth
                )
            }
        } else emptyList()

    /**
     * When style.categoryListCellBackground is set, it becomes every cell's background and the
     * category image moves to the icon. Otherwise the category image is the background and there
     * is no icon. The description and progress bar use the same counts: 12 cleared out of 40 shows
     * "12 / 40" and a bar filled to 12 of 40.
     */
    override fun makeQuizCategoryItems(subject: ISubject) =
        subject.quizCategories.mapIndexed { index, category ->
            ListItem.SubjectCellItem(
                index = index,
                subjectCellStyleType = style.categoryListCellStyleType,
                background = style.categoryListCellBackground ?: category.imageResID,
                icon = if (style.categoryListCellBackground != null) category.imageResIDOrNull else null,
                title = AttributedText.create(category.modifiedName, style.listCellTextColor, R.dimen.qk_small_textSize, true),
                description = AttributedText.create(
                    "${category.clearedQuestionsCount} / ${category.questionsCount}",
                    style.listCellTextColor,
                    style.listCellDescriptionSize,
                    true
                ),
                progressBar = ListItem.ProgressBarItem(
                    category.clearedQuestionsCount,
                    category.questionsCount,
                    barRedResID = style.categoryListBarRedID,
                    barGrayResID = style.categoryListBarGrayID
                ),
                hasData = false,
                height = style.categoryListCellHeight,
                width = style.categoryListCellWidth
            )
        }

    /**
     * The subject list's promotion cell for the product. CategoryListContent shows it only when
     * the result is non-null.
     */
    override fun makePurchaseItem(product: BillingProductType?): ListItem.CellItem? =
        subjectListItems.getProductItem(product)

    /**
     * A message with a single OK action, both read from string resources.
     */
    override fun makeNoBookmarksDialog() = Dialog(
        message = resource.getString(R.string.qk_feature_bookmarks_no_bookmarks_message),
        actions = listOf(Dialog.Action(resource.getString(R.string.qk_ok), Dialog.ActionStyle.Default))
    )

    /**
     * The store dialog of the subject list, with onConfirm passed through unchanged.
     */
    override fun makeKankenDialog(onConfirm: () -> Unit): Dialog = subjectListItems.createStoreDialog(onConfirm)
}
