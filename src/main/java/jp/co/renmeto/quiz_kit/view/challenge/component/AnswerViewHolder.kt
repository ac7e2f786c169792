/*
 * Contract for an answer view: its root view, filling in the user's answer on result views, and
 * disabling question input once it ends.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.View

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

interface AnswerViewHolder {
    val view: View

    /**
     * 問題の結果ビューなどに、ユーザーの答えを設定します。
     */
    fun setUserAnswer(challenge: Challenge, userAnswer: UserAnswer)

    /**
     * 問題を出題しているビューなどを無効化します。回答選択肢などを選択できなくします。
     */
    fun onOutQuestion()
}
