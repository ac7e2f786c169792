/*
 * Produces the cells, bar items and dialogs of the category list. DefaultCategoryListItemFactory
 * implements it.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem
import jp.co.renmeto.quiz_kit.model.entity.data.Dialog
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen.ListItem

/**
 * Builds the elements of the category list screen.
 */
interface CategoryListItemFactory {
    fun makeBarItems(isSoundOn: Boolean): List<BarItem>
    fun makeBottomMenuItems(subject: ISubject, isRoot: Boolean): List<ListItem.CellItem>
    /**
     * CategoryListContent treats a null entry as a slot for the banner view at the same position.
     */
    fun makeAdBannerItems(adBanners: List<AdBannerModel?>): List<ListItem.CellItem?>
    fun makeHtmlMenuItems(htmlMenuContents: List<HTMLMenuContent>): List<ListItem.CellItem>
    fun makeGalleryCategoryItems(subject: ISubject): List<ListItem.CellItem>
    /**
     * Each item's index is what QuizCategoryClicked sends back, so it must identify its category.
     */
    fun makeQuizCategoryItems(subject: ISubject): List<ListItem.SubjectCellItem>
    /**
     * A null result leaves the promotion cell out of the list.
     */
    fun makePurchaseItem(product: BillingProductType?): ListItem.CellItem?
    fun makeNoBookmarksDialog(): Dialog
    fun makeKankenDialog(onConfirm: () -> Unit): Dialog
}
