/*
 * Turns subject-list domain data into pieces ready to render: list cells, dialogs and bar items,
 * each built by mapping inputs onto text, color, drawable and dimension resources. It implements
 * SubjectListActions, and its builders are independent of each other: none reads another's output,
 * and the factory keeps no mutable state of its own. Resource strings come from the resource
 * gateway, the per-app look from the style repository and the store dialog texts from the
 * deep-link use case. Each of these defaults to its shared instance, and callers may pass others.
 * Cells carry an index, which is either the list position or a fixed value for each kind of cell.
 */
package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.protocol.IStudyObject
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubjectGroup
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.resource.style.StyleType
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCaseImpl
import text.AttributedText

/**
 * 科目一覧画面の表示要素を生成するクラス
 *
 * @property resource 文字列などのリソースを取得するゲートウェイのインターフェース
 * @property style リソース以外のスタイル設定を取得するリポジトリのインターフェース
 */
class SubjectListItemFactory(
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val deepLinkUseCase: DeepLinkUseCase = DeepLinkUseCaseImpl.shared
) : SubjectListActions {

    /**
     * This is a dimension resource ID, not a pixel value. Ad, gallery, drill and Anki cells all
     * take their height from it, so changing it resizes all four kinds together.
     */
    private val quizCellHeight = R.dimen.qk_challenge_list_quiz_cell_container_layout_height

    /**
     * [IStudyObject] から [IStudyObject.id] を取得し、引数 [function] を実行するメソッド
     */
    private fun invokeWithId(function: (String) -> Unit, studyObject: IStudyObject) {
        // Only the id reaches the callback, so selection-dialog handlers receive a course id
        // string rather than the course object.
        function(studyObject.id)
    }

    /**
     * HTMLコンテンツを [ListItem] のリストに変換するメソッド
     *
     * @param htmlMenuContents [HTMLMenuContent] の一覧
     * @return [ListItem] のリスト
     */
    override fun makeHtmlMenuItems(htmlMenuContents: List<HTMLMenuContent>): List<ListItem.CellItem> =
        htmlMenuContents.mapIndexed { index, htmlContent ->
            ListItem.CellItem(
                index = index,
                background = R.drawable.qk_challenge_list_html_study_content_cell_background,
                icon = R.drawable.qk_challenge_list_html_study_content,
                iconRight = style.arrowIcon,
                title = AttributedText.create(htmlContent.name, R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_small_textSize, true),
                height = R.dimen.qk_menu_special_cell_layout_height,
                width = style.subjectListCellWidth
            )
        }

    /**
     * 広告を [ListItem] のリストに変換するメソッド
     * spot が設定されている広告は null の要素になる
     *
     * @param adBanners すべてのクイズアプリの [AdBannerModel] のリスト
     * @return [ListItem] のリスト
     */
    override fun makeAdBannerItems(adBanners: List<AdBannerModel?>): List<ListItem.CellItem?> =
        adBanners.map { if (it?.spot == null) it else null }.mapIndexed { index, adBanner ->
            adBanner?.let {
                // The first map replaces every banner that has a spot with null but keeps its
                // slot, so indexes stay the original positions. For example, [A without spot, B
                // with spot, null] gives [cell with index 0, null, null]. Width is the zero-height
                // dimension, whereas the HTML cells take the style width.
                ListItem.CellItem(
                    index = index,
                    background = it.background,
                    icon = it.icon,
                    iconRight = it.arrow,
                    title = it.attributedTitle,
                    height = quizCellHeight,
                    width = R.dimen.height_zero
                )
            }
        }

    /**
     * コース共通の要素 (ギャラリージャンルへのボタンなど) を [ListItem] のリストに変換するメソッド
     *
     * @param course コース
     * @return [ListItem] のリスト
     */
    override fun getGroupItems(course: ISubjectGroup) =
        listOfNotNull(
            if (course.isGalleryEnabled)
                // ギャラリーが有効でギャラリーカテゴリがある場合のみセルを作る
                course.galleryQuizCategory?.let {
                    // Yields at most one cell, and none if the gallery is disabled or has no
                    // gallery category. Its index is always 0, and it passes no icon or right
                    // icon, so those fall back to CellItem's defaults.
                    ListItem.CellItem(
                        index = 0,
                        background = style.galleryCellBackground,
                        title = AttributedText.create(it.description, R.color.qk_gallery_cell_text_color, R.dimen.qk_small_textSize, true),
                        height = quizCellHeight,
                        width = style.subjectListCellWidth
                    )
                }
            else null
        )

    /**
     * ストアへ誘導するアラートダイアログを生成するメソッド
     *
     * @return [Dialog]
     */
    override fun createStoreDialog(onTapStore: () -> Unit) = Dialog(
        title = deepLinkUseCase.storeDialogTitle,
        message = deepLinkUseCase.storeDialogMessage,
        actions = listOf(
            Dialog.Action(
                title = resource.getString(R.string.qk_store_dialog_button_title),
                style = Dialog.ActionStyle.Default,
                action = onTapStore
            ),
            Dialog.Action(title = resource.getString(R.string.qk_cancel), style = Dialog.ActionStyle.Cancel, action = null)
        ),
        titleIcon = deepLinkUseCase.appInStoreType?.iconResId,
        description = deepLinkUseCase.storeDialogDescription
    )

    /**
     * バーに表示する音量の要素を作成するメソッド
     *
     * @return 音量の [BarItem] のリスト
     */
    override fun makeBarItems(isSoundOn: Boolean) =
        listOf(BarItem.Volume(isSoundOn))

    /**
     * 課金商品に応じて表示する要素
     *
     * @return 課金商品に応じて表示する [ListItem.CellItem]、[type] が null のときは null
     */
    override fun getProductItem(type: BillingProductType?) =
        type?.let {
            // No index is passed, so CellItem's default applies. The title is the product's own
            // text, in a color taken from style rather than from a fixed color resource.
            ListItem.CellItem(
                background = style.billingCellBackground,
                icon = style.listBillingIcon,
                iconRight = style.arrowIcon,
                title = AttributedText.create(it.text, style.listBillingCellTextColor, R.dimen.qk_small_textSize, true),
                height = R.dimen.qk_menu_special_cell_layout_height,
                width = R.dimen.height_zero,
                padding = style.billingCellPadding
            )
        }

    /**
     * 数学検定の案内とカード一覧の要素
     *
     * @return 表示・非表示に応じた数学検定の案内とカード一覧の要素
     */
    override fun getVisibilityItems(isRoot: Boolean, hasDrill: Boolean, hasAnkiCards: Boolean): List<ListItem.CellItem> =
        buildList {
            // The drill cell depends on hasDrill alone; isRoot has no effect on it.
            if (hasDrill) {
                // Indexes here are fixed per kind, not positions. With hasDrill false and isRoot
                // and hasAnkiCards true, the list holds a single Anki cell whose index is still 1.
                // This title is an escaped literal rather than a string resource, so it does not
                // go through the resource gateway.
                val indexEssay = 0
                val item = ListItem.CellItem(
                    indexEssay,
                    background = R.drawable.qk_study_subject_cell_background,
                    title = AttributedText.create("\u6570\u5b66\u691c\u5b9a\u306b\u3064\u3044\u3066", R.color.qk_gallery_cell_text_color, R.dimen.qk_small_textSize, true),
                    height = quizCellHeight,
                )
                add(item)
            }
            // The Anki card needs both isRoot and hasAnkiCards. hasDrill has no effect on it.
            if (isRoot && hasAnkiCards) {
                val indexAnkiCard = 1
                val item = ListItem.CellItem(
                    index = indexAnkiCard,
                    background = R.drawable.qk_challenge_list_html_study_content_cell_background,
                    title = AttributedText.create(resource.getString(R.string.qk_feature_ankicard_menu_name), R.color.qk_challenge_list_special_cell_text_color, R.dimen.qk_small_textSize, true),
                    icon = R.drawable.qk_challenge_list_ankicard,
                    height = quizCellHeight
                )
                add(item)
            }
        }

    /**
     * 科目一覧を [ListItem.SubjectCellItem] のリストに変換するメソッド
     *
     * @param subjects 科目の一覧
     * @return [ListItem.SubjectCellItem] のリスト
     */
    override fun getSubjectItems(subjects: List<ISubject>, hasData: Boolean) =
        subjects.mapIndexed { index, subject ->
            ListItem.SubjectCellItem(
                index = index,
                subjectCellStyleType = style.subjectListCellStyleType,
                background = style.subjectListCellBackground ?: subject.imageResID,
                icon = if (style.subjectListCellBackground != null) subject.imageResIDOrNull else null,
                title = AttributedText.create(
                    subject.modifiedName,
                    style.listCellTextColor,
                    if (subject.modifiedName.contains("\n")) {
                        // A name that contains a newline character gets the smaller
                        // qk_sss_textSize. A one-line name such as "AB" gets qk_small_textSize,
                        // while the same letters split by a newline get the smaller size.
                        R.dimen.qk_sss_textSize
                    } else {
                        // When the style supplies a cell background, that becomes the background
                        // and the subject image, which may be null, becomes the icon. Otherwise
                        // the subject image is the background and there is no icon. The
                        // description and progress bar both use the cleared and total counts, for
                        // example "3 / 10". hasData is true only when the caller passes true and
                        // the style type is KIDS.
                        R.dimen.qk_small_textSize
                    },
                    true
                ),
                description = AttributedText.create(
                    "${subject.clearedQuestionsCount} / ${subject.questionsCount}",
                    style.listCellTextColor,
                    style.listCellDescriptionSize,
                    true
                ),
                progressBar = ListItem.ProgressBarItem(
                    subject.clearedQuestionsCount,
                    subject.questionsCount,
                    barRedResID = style.subjectListBarRedID,
                    barGrayResID = style.subjectListBarGrayID
                ),
                hasData = hasData && (style.subjectListCellStyleType == StyleType.MenuCellStyleType.KIDS),
                height = style.subjectListCellHeight,
                width = style.subjectListCellWidth
            )
        }

    /**
     * 科目が属するコースの一覧を表示するアラートダイアログ
     *
     * @param courses           コースの一覧
     * @param activeCourseId    現在選択されているコースのID
     */
    override fun createSelectionDialog(
        courses: List<IStudyObject>,
        activeCourseId: String?,
        onSelectCourse: (String) -> Unit
    ) = Dialog(
        title = resource.getString(R.string.qk_select_textbook),
        message = resource.getString(R.string.qk_select_textbook_msg),
        actions = courses.map {
            // Each course becomes a Default action titled with its name. The name gets a fixed
            // prefix only when its id equals activeCourseId, so a null activeCourseId prefixes
            // none. Tapping calls onSelectCourse with that course's id.
            Dialog.Action(
                (if (it.id == activeCourseId) "\u2714\ufe0e " else "") + it.name,
                Dialog.ActionStyle.Default,
                action = {
                    invokeWithId(onSelectCourse, it)
                }
            )
        } + activeCourseId?.let {
            // The Cancel action is appended after the courses only when activeCourseId is
            // non-null; otherwise orEmpty adds nothing. Two courses with active id "a" give three
            // actions, and with a null id they give only the two course actions.
            listOf(Dialog.Action(resource.getString(R.string.qk_cancel), Dialog.ActionStyle.Cancel, null))
        }.orEmpty()
    )

}
