/*
 * Re-declares ActionDispatcher's members for question screens and exposes state as a replaceable
 * Compose MutableState.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.base

import androidx.compose.runtime.MutableState

import viewmodel.ActionDispatcher

interface QVM<UI, State, Action> : ActionDispatcher<State, Action> {
    override var uiState: MutableState<State>

    override fun send(action: Action)
}
