/*
 * Lists the events the result screen can raise; the tap events carry the tapped button index, an
 * optional dialog index or the tapped bar item.
 */
package jp.co.renmeto.quiz_kit.view.result.base

import jp.co.renmeto.quiz_kit.model.entity.data.BarItem

sealed class ResultEvent {
    data object OnAppear : ResultEvent()
    data object OnDisappear : ResultEvent()
    data object OnBack : ResultEvent()
    data class OnTapButton(val index: Int) : ResultEvent()
    data class OnTapDialog(val index: Int?) : ResultEvent()
    data object OnDismissScorePromoter : ResultEvent()
    data class OnTapBarItem(val barItem: BarItem) : ResultEvent()
}
