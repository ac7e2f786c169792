/*
 * Two actions the writing result can raise, neither carrying data.
 */
package jp.co.renmeto.quiz_kit.view.result.variants.writing

sealed class WritingAction {
    data object WritingActionFirst : WritingAction()
    data object WritingActionSecond : WritingAction()
}
