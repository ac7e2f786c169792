package jp.co.renmeto.quiz_kit.view.menu.subjectlist.screen

import jp.co.renmeto.quiz_kit.model.entity.data.BarItem

/**
 * What the subject list screen sends to [SubjectListViewModel]; the view model turns these into a
 * new state or a [SubjectListDestination].
 */
sealed class SubjectListAction {
    data object Refresh : SubjectListAction()
    data class OpenSubject(val index: Int) : SubjectListAction()
    data object OpenGalleryQuiz : SubjectListAction()
    data class OpenHtmlMenu(val index: Int) : SubjectListAction()
    data object OpenPurchase : SubjectListAction()
    data object OpenSortMenu : SubjectListAction()
    data class OptionSelected(val index: Int) : SubjectListAction()
    data class AdBannerClick(val index: Int) : SubjectListAction()
    data class BarItemClick(val item: BarItem) : SubjectListAction()
    data class DialogAction(val index: Int?) : SubjectListAction()
    data object ClearDialog : SubjectListAction()
}
