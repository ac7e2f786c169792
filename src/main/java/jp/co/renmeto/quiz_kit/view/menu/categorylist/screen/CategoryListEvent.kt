/*
 * The navigation requests of the category list. CategoryListRouterImpl turns each one into an
 * activity start, a finish or a subject list destination.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist.screen

import jp.co.renmeto.quiz_kit.model.entity.protocol.IQuizCategory
import jp.co.renmeto.quiz_kit.model.entity.protocol.ISubject
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent

/**
 * Where [CategoryListViewModel] asks its [CategoryListRouter] to go.
 */
sealed class CategoryListEvent {
    /**
     * Leaving when this is the first screen; the router opens the menu destination instead of
     * finishing the activity.
     */
    data object BackFromRoot : CategoryListEvent()
    data object Back : CategoryListEvent()
    data object ShowVolume : CategoryListEvent()
    data class Purchase(val product: BillingProductType) : CategoryListEvent()
    data class ShowHtmlMenu(val content: HTMLMenuContent) : CategoryListEvent()
    data object OpenFirstBottomMenu : CategoryListEvent()
    /**
     * The router opens the challenge list of this subject's first category that has bookmarks, and
     * does nothing if no category has any.
     */
    data class ShowBookmarks(val subject: ISubject) : CategoryListEvent()
    data class OpenThirdBottomMenu(val subject: ISubject) : CategoryListEvent()
    data class ShowQuizCategory(val category: IQuizCategory) : CategoryListEvent()
    /**
     * The router passes both values unchanged to the deep link destination.
     */
    data class ShowKankenGrade(val grade: Int?, val failed: () -> Unit) : CategoryListEvent()
    data class ShowGalleryCategory(val category: IQuizCategory) : CategoryListEvent()
    data object KankenDialogConfirmed : CategoryListEvent()
}
