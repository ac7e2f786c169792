package jp.co.renmeto.quiz_kit.view.challenge.question.base

import androidx.compose.runtime.b2_2

import viewmodel.ActionDispatcher

interface QVM<UI, State, Action> : ActionDispatcher {
    override val uiState: b2_2<UI>

    fun setUiState(state: b2_2<UI>)

    /**
     * Takes any value, null included, so implementations must check the action type.
     */
    override fun send(action: Any?)
}
