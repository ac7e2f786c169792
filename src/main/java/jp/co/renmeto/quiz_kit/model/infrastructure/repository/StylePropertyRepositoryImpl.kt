/*
 * Supplies the default style table. Most properties are resource ids fixed in this class. Bar
 * images, cell backgrounds, sound effects and native ad layouts are asked of the StyleInterface,
 * and texts are asked of Resources, on every access. As a result, the properties with a getter
 * follow the style object while the plain vals never change. The repository reads the style only
 * through these getters and the two more-apps checks.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import android.content.res.Resources
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.entity.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.resource.Res
import jp.co.renmeto.quiz_kit.model.resource.style.StyleInterface
import jp.co.renmeto.quiz_kit.model.resource.style.StyleType

/**
 * The style table of the app's style (Res.style): images, sounds and colors are resource ids,
 * sizes of lists and cells are in dp (a width of 0 fills the row).
 */
class StylePropertyRepositoryImpl(
    private val resources: Resources,
    private val style: StyleInterface,
) : StylePropertyRepository {

    companion object {
        val shared: StylePropertyRepository by lazy {
            // Res.style must be set before shared is first read; the !! throws otherwise, and
            // because lazy keeps no value after a failed initializer, a later access tries again.
            StylePropertyRepositoryImpl(QuizApplication.instance().resources, Res.style!!)
        }
    }

    /**
     * Plain vals hold fixed ids set at construction; colors, drawables and dimens are ids that
     * callers must resolve through Resources.
     */
    override val menuBackgroundColor: Int = R.color.qk_menu_background
    override val resultBackground: Int = R.drawable.qk_challenge_result_background
    override val goToTopImage: Int = R.drawable.qk_challenge_result_top
    /**
     * Button texts are looked up on each access rather than stored at construction.
     */
    override val goToTopText: String get() = resources.getString(R.string.qk_challenge_result_top)
    override val retryImage: Int = R.drawable.qk_challenge_result_retry
    override val retryText: String get() = resources.getString(R.string.qk_challenge_result_retry)
    override val nextImage: Int = R.drawable.qk_challenge_result_next
    override val nextText: String get() = resources.getString(R.string.qk_challenge_result_next)

    override val subjectListBackground: List<Int> = listOf(R.drawable.qk_study_background)

    override val categoryListBackground: List<Int> = listOf(R.drawable.qk_study_background)
    /**
     * Cell heights and widths are dimen resource ids, not pixel values.
     */
    override val categoryListCellHeight: Int = R.dimen.qk_style_basic_study_object_cell_all_layout_height
    override val categoryListSpecialCellHasIcon: Boolean = true
    override val categoryListSpecialCellTextColor: Int = R.color.qk_menu_special_cell_text
    /**
     * A style that gives no red bar image falls back to the default red bar drawable; the gray
     * bars and the subject list bars fall back the same way.
     */
    override val categoryListBarRedID: Int get() = style.barRedID ?: R.drawable.qk_study_object_cell_bar_red
    override val categoryListBarGrayID: Int get() = style.barGrayID ?: R.drawable.qk_study_object_cell_bar_grey
    /**
     * One column, so each row of the category list holds a single cell.
     */
    override val categoryListColumn: Int = 1
    override val categoryListCellWidth: Int = R.dimen.height_zero
    override val challengeListCellHeight: Int = R.dimen.qk_challenge_list_quiz_cell_layout_height
    override val challengeListSpecialCellTextColor: Int = R.color.qk_menu_special_cell_text
    override val subjectListCellHeight: Int = R.dimen.qk_style_basic_study_object_cell_all_layout_height
    override val subjectListBarRedID: Int get() = style.barRedID ?: R.drawable.qk_study_object_cell_bar_red
    override val subjectListBarGrayID: Int get() = style.barGrayID ?: R.drawable.qk_study_object_cell_bar_grey
    override val subjectListColumn: Int = 1
    override val subjectListCellWidth: Int = R.dimen.height_zero
    override val categoryListCellStyleType: StyleType.MenuCellStyleType = StyleType.MenuCellStyleType.DEFAULT
    override val subjectListCellStyleType: StyleType.MenuCellStyleType = StyleType.MenuCellStyleType.DEFAULT
    /**
     * No fallback here: when the style sets no cell background these give null, and callers must
     * handle it.
     */
    override val subjectListCellBackground: Int? get() = style.subjectCellBackground
    override val categoryListCellBackground: Int? get() = style.categoryCellBackground
    override val bookmarkOnIcon: Int = R.drawable.qk_bookmark_on
    override val bookmarkOffIcon: Int = R.drawable.qk_bookmark_off
    override val categoryListBookmarkCellIcon: Int = R.drawable.qk_challenge_list_bookmarks_quiz

    /**
     * Both parts of the pair use the same small padding dimen.
     */
    override val cellSpace: Pair<Int, Int> = Pair(R.dimen.qk_padding_s, R.dimen.qk_padding_s)

    override val listPadding: Pair<Int, Int> = Pair(R.dimen.qk_padding_s, R.dimen.qk_padding_s)
    override val listHeight: Int = R.dimen.height_zero
    override val listCellDescriptionSize: Int = R.dimen.qk_sss_textSize
    override val listCellTextColor: Int = R.color.qk_menu_cell_text
    override val specialCellBackground: Int = R.drawable.qk_study_subject_cell_background
    override val actionButtonBackground: Int = R.drawable.qk_action_button_background
    override val actionButtonTextColor: Int = R.color.qk_menu_button_text
    /**
     * Unlike most sizes in this table, these are plain numbers rather than dimen resource ids.
     */
    override val smallTextSize: Float = 12f
    override val answerMaruIcon: Int = R.drawable.qk_answer_maru
    override val answerBatsuIcon: Int = R.drawable.qk_answer_batsu
    override val answerSankakuIcon: Int = R.drawable.qk_answer_sankaku
    override val answerTimeoverIcon: Int = R.drawable.qk_answer_timeover
    override val nextArrowIcon: Int = R.drawable.qk_next_arrow
    override val resultCellFontSize: Float = 14f
    override val resultCellHeight: Float = 44f
    override val galleryCellBackground: Int = R.drawable.qk_study_subject_cell_background
    /**
     * The quiz and study object sound effects come from the style's selection methods each time
     * they are read.
     */
    override val quizSE: Int get() = style.selectQuizResID()
    override val se: Int get() = style.selectStudyObjectResID()
    override val grayoutImage: Int = R.drawable.qk_grayout
    /**
     * This table has no trips triangle image, so the value is null.
     */
    override val tripsTriangleImage: Int? = null
    override val premiumIcon: Int? = R.drawable.qk_premium
    /**
     * Layout ids for the native ad cells are asked of the style on each access.
     */
    override val nativeAd: Int get() = style.drillMenuCellNativeAdLayoutResID()
    override val subjectNativeAd: Int get() = style.drillMenuCellNativeAdSubjectLayoutResID()
    override val arrowIcon: Int? = R.drawable.qk_next_arrow
    override val appName: String get() = resources.getString(R.string.app_name)
    override val billingCellPadding: Int = R.dimen.qk_padding_ss
    override val billingCellBackground: Int = R.drawable.qk_study_subject_cell_background
    override val listBillingCellTextColor: Int = R.color.qk_menu_special_cell_text
    override val listBillingIcon: Int? = R.drawable.qk_premium
    override val specialCellLockFunctionIsEnabled: Boolean = true

    /**
     * Both more-apps checks pass the subject or group and the top flag straight to the style,
     * which alone decides the result.
     */
    override fun canAddMoreAppsOnStudySubjectFor(subject: Subject, isTop: Boolean): Boolean =
        style.canAddMoreAppsOnStudySubjectFor(subject, isTop)

    override fun canAddMoreAppsOnStudyGroupFor(subjectGroup: SubjectGroup, isTop: Boolean): Boolean =
        style.canAddMoreAppsOnStudyGroupFor(subjectGroup, isTop)
}
