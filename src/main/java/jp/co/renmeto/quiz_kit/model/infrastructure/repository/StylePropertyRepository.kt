/*
 * Declares the read-only contract through which screens get style-table values. These cover
 * colors, images, text, sizes, column counts and cell style types for menus, lists, results and
 * billing cells. It also declares two yes-or-no queries, one per subject and one per subject
 * group. It holds no state or logic itself; every value and answer comes from the implementing
 * class.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.entity.study.Subject
import jp.co.renmeto.quiz_kit.model.entity.study.SubjectGroup
import jp.co.renmeto.quiz_kit.model.resource.style.StyleType

/** スタイルテーブルのプロパティにアクセスするためのクラスのインターフェース */
interface StylePropertyRepository {
    val menuBackgroundColor: Int
    val resultBackground: Int
    val goToTopImage: Int
    val goToTopText: String
    val retryImage: Int
    val retryText: String
    val nextImage: Int
    val nextText: String

    /**
     * Given as a list rather than a single value, so an implementation can supply several
     * backgrounds for subject lists.
     */
    val subjectListBackground: List<Int>

    val categoryListBackground: List<Int>
    val categoryListCellHeight: Int
    val categoryListSpecialCellHasIcon: Boolean
    val categoryListSpecialCellTextColor: Int
    val categoryListBarRedID: Int
    val categoryListBarGrayID: Int
    val categoryListColumn: Int
    val categoryListCellWidth: Int
    val challengeListCellHeight: Int
    val challengeListSpecialCellTextColor: Int
    val subjectListCellHeight: Int
    val subjectListBarRedID: Int
    val subjectListBarGrayID: Int
    val subjectListColumn: Int
    val subjectListCellWidth: Int
    /**
     * Category and subject lists each get their own StyleType.MenuCellStyleType, so the two menus
     * can be styled independently.
     */
    val categoryListCellStyleType: StyleType.MenuCellStyleType
    val subjectListCellStyleType: StyleType.MenuCellStyleType
    /**
     * Nullable, unlike the other list backgrounds, so callers must handle the case where no cell
     * background is supplied.
     */
    val subjectListCellBackground: Int?
    val categoryListCellBackground: Int?
    val bookmarkOnIcon: Int
    val bookmarkOffIcon: Int
    val categoryListBookmarkCellIcon: Int

    /**
     * Two Int values bundled together. The implementation and its callers decide what first and
     * second mean.
     */
    val cellSpace: Pair<Int, Int>

    val listPadding: Pair<Int, Int>
    val listHeight: Int
    val listCellDescriptionSize: Int
    val listCellTextColor: Int
    val specialCellBackground: Int
    val actionButtonBackground: Int
    val actionButtonTextColor: Int
    val smallTextSize: Float
    val answerMaruIcon: Int
    val answerBatsuIcon: Int
    val answerSankakuIcon: Int
    val answerTimeoverIcon: Int
    val nextArrowIcon: Int
    val resultCellFontSize: Float
    val resultCellHeight: Float
    val galleryCellBackground: Int
    val quizSE: Int
    val se: Int
    val grayoutImage: Int
    /**
     * This and the other nullable members below may be absent, so callers must check for null
     * before using them.
     */
    val tripsTriangleImage: Int?
    val premiumIcon: Int?
    val nativeAd: Int
    val subjectNativeAd: Int
    val arrowIcon: Int?
    val appName: String
    val billingCellPadding: Int
    val billingCellBackground: Int
    val listBillingCellTextColor: Int
    val listBillingIcon: Int?
    val specialCellLockFunctionIsEnabled: Boolean

    /**
     * The answer depends on both the given Subject and the isTop flag, so the same subject can
     * give different results.
     */
    fun canAddMoreAppsOnStudySubjectFor(
        subject: Subject,
        isTop: Boolean,
    ): Boolean

    /**
     * Asks the same question as the subject variant, but for a whole SubjectGroup.
     */
    fun canAddMoreAppsOnStudyGroupFor(
        subjectGroup: SubjectGroup,
        isTop: Boolean,
    ): Boolean
}
