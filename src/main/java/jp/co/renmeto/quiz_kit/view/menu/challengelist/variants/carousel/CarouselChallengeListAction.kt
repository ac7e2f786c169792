/*
 * Each case names one user event on the carousel challenge list; the cases that carry an index
 * identify the tapped ad, quiz, menu item or study content by its position.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel

import jp.co.renmeto.quiz_kit.model.entity.data.BarItem

/**
 * What the carousel challenge list screen sends to [CarouselChallengeListViewModel].
 */
sealed class CarouselChallengeListAction {
    data object Reload : CarouselChallengeListAction()
    data class AdBannerClick(val index: Int) : CarouselChallengeListAction()
    /**
     * The index is nullable, so a dialog closed without picking an action can be reported too.
     */
    data class DialogActionSelected(val index: Int?) : CarouselChallengeListAction()
    data class BarItemClick(val item: BarItem) : CarouselChallengeListAction()
    data object UpgradeClick : CarouselChallengeListAction()
    data class QuizSelected(val index: Int) : CarouselChallengeListAction()
    data class MenuItemSelected(val index: Int) : CarouselChallengeListAction()
    data object PromotionClick : CarouselChallengeListAction()
    data class StudyContentSelected(val index: Int) : CarouselChallengeListAction()
    data object DismissDialog : CarouselChallengeListAction()
    data object NavigateBack : CarouselChallengeListAction()
}
