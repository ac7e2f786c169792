/*
 * Holds Int colors for the selected, used and text states, plus a roundSize setting.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component.button

data class QuestionButtonColorResource constructor(
    val selected: Int,
    val used: Int,
    val text: Int,
    val roundSize: Int
)
