package jp.co.renmeto.quiz_kit.view.result.variants.normal

/**
 * What the normal result list sends to ResultViewModel2. Indexes are cell positions, which follow
 * the user's answers.
 */
sealed class ResultEvent {
    data object Refresh : ResultEvent()
    data class OpenQuestion(val index: Int) : ResultEvent()
    data class ToggleBookmark(val index: Int) : ResultEvent()
    /**
     * A null index closes the dialog without running an action.
     */
    data class DialogAction(val index: Int?) : ResultEvent()
    data object Ignored : ResultEvent()
}
