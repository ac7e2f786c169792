/*
 * Holds the view that shows the right-or-wrong effect after an answer, along with the share,
 * microphone and next buttons that subclasses supply. Callers set the question with onSetQuestion
 * and then call showEffect with the user's answer. setIsManualNext tells the subclass whether
 * advancing is manual.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * 問題の正誤エフェクトを表示するビューを保持する抽象クラスです。
 */
abstract class QuestionResultEffectViewHolder {

    /** シェアボタン */
    abstract val questionShareButton: View?

    /** マイクボタン */
    abstract val questionMicrophoneButton: View?

    /** 次へボタン */
    abstract val nextButton: View?

    val context: Context
    val view: ViewGroup

    /**
     * Every new holder starts with this set to true.
     */
    var nextButtonEnabled: Boolean = true

    constructor(view: ViewGroup) {
        this.view = view
        this.context = view.context
    }

    constructor(challengeActivity: ChallengeActivity, layoutID: Int) {
        // The layout is inflated with no parent, so its root layout parameters are not applied and
        // the view is attached nowhere. The context is taken from the inflated view.
        val view = LayoutInflater.from(challengeActivity)
            .inflate(layoutID, null, false) as ViewGroup
        this.view = view
        this.context = view.context
    }

    /**
     * 表示する問題を設定します。
     *
     * @param challengeActivity
     * @param challenge
     * @param question
     */
    abstract fun onSetQuestion(
        challengeActivity: ChallengeActivity,
        challenge: Challenge, question: Question?
    )

    /**
     * 表示を行います。
     *
     * @param challenge    チャレンジのデータ
     * @param userAnswer
     */
    abstract fun showEffect(challenge: Challenge, userAnswer: UserAnswer)

    /**
     * 手動で次へ進むかどうかを設定します。
     * @param isManualNext
     */
    abstract fun setIsManualNext(isManualNext: Boolean)
}
