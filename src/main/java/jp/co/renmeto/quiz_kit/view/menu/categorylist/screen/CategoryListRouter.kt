package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

/**
 * Carries out the category list's [CategoryListEvent]s.
 */
interface CategoryListRouter {
    /**
     * True when the category list is the screen the app started with.
     */
    fun isRoot(): Boolean

    fun navigate(event: CategoryListEvent)
}
