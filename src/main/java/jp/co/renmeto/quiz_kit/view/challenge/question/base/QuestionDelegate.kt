/*
 * Listener interface in which answers arrive as a plain String and advancing takes no arguments.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.base

interface QuestionDelegate {

    /**
     * 解答時に呼ばれる
     */
    fun onAnswer(answer: String)

    /**
     * 次の問題へ進む時に呼ばれる
     */
    fun onNextQuestion()
}
