package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical

import jp.co.renmeto.quiz_kit.model.entity.data.BarItem

/**
 * What the classical challenge list screen sends to [ClassicalChallengeListViewModel].
 */
sealed class ResultContent {
    /** An ad banner cell, by its index in the banners */
    data class WritingContent(val index: Int) : ResultContent()
    /** Back */
    data object NormalContent : ResultContent()
    /** The screen resumed */
    data object AngleContent : ResultContent()
    /** The screen stopped */
    data object WebContent : ResultContent()
    data object AwardClicked : ResultContent()
    data class BarItemClicked(val item: BarItem) : ResultContent()
    data class DialogActionSelected(val index: Int?) : ResultContent()
    data class QuizSelected(val index: Int) : ResultContent()
    data class MenuItemSelected(val index: Int) : ResultContent()
    data object PromotionClicked : ResultContent()
    data class StudyContentSelected(val index: Int) : ResultContent()
}
