/*
 * Display states a question button can be drawn in.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

enum class QuestionButtonStatus {
    USED, SELECTED, UNUSED
}
