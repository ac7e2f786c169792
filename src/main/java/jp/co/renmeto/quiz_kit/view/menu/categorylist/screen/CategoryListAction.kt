/*
 * The user's inputs on the category list, passed to the view model's send.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import jp.co.renmeto.quiz_kit.model.entity.data.BarItem

/**
 * What the category list screen sends to [CategoryListViewModel].
 */
sealed class CategoryListAction {
    data object Resume : CategoryListAction()
    data class BarItemClicked(val item: BarItem) : CategoryListAction()
    /**
     * A position in adBannerItems; index 0 is the banner at the top.
     */
    data class AdBannerClicked(val index: Int) : CategoryListAction()
    data object PurchaseClicked : CategoryListAction()
    data class HtmlMenuClicked(val index: Int) : CategoryListAction()
    data class BottomMenuClicked(val index: Int) : CategoryListAction()
    /**
     * Carries the cell's own index, which DefaultCategoryListItemFactory sets to the category's
     * position in subject.quizCategories.
     */
    data class QuizCategoryClicked(val index: Int) : CategoryListAction()
    data class GalleryCategoryClicked(val index: Int) : CategoryListAction()
    data class DialogActionClicked(val index: Int?) : CategoryListAction()
    data object Back : CategoryListAction()
    data object DismissDialog : CategoryListAction()
}
