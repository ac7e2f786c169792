/*
 * Base for the panel that shows a question's answer result during a challenge and, at the end, the
 * challenge summary. Subclasses implement show, showOnAutoNext, showChallengeResult, next and
 * setQuestion. They report back through the protected notify methods, which forward to the
 * optional delegate. Through those calls, the delegate learns when a result has finished, when the
 * summary is about to finish and has finished, and when the holder finished by asking to go to the
 * top.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.LayoutInflater
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.activity.ChallengeActivity

/**
 * チャレンジの回答結果画面を保持する抽象クラスです。
 */
abstract class QuestionResultViewHolder {

    /** チャレンジ画面の Activity */
    val challengeActivity: ChallengeActivity

    /** この画面における内容を提供したビュー */
    val view: ViewGroup?

    /** Delegate */
    var delegate: QuestionResultViewDelegateInterface? = null

    /**
     * Both constructors end here, so commonInit runs once for every holder, whether or not it has
     * a content view.
     */
    constructor(challengeActivity: ChallengeActivity, view: ViewGroup?) {
        this.challengeActivity = challengeActivity
        this.view = view

        commonInit()
    }

    constructor(challengeActivity: ChallengeActivity, contentResID: Int) : this(
        challengeActivity,
        if (contentResID != 0) {
            LayoutInflater.from(challengeActivity).inflate(
                contentResID,
                challengeActivity.view, false
            ) as ViewGroup
        } else {
            null
        }
    )

    private fun commonInit() {
        // The ?. calls skip this step when there is no content view. Otherwise, any click listener
        // on the content view is cleared.
        view?.isClickable = false
        view?.setOnClickListener(null)
    }

    /**
     * チャレンジ開始時に呼ばれます。
     */
    open fun onChallengeStart(challenge: Challenge) {
    }

    /**
     * 問題の回答結果を表示します。
     *
     * @param challenge 回答結果を表示するチャレンジ
     */
    abstract fun show(challenge: Challenge, userAnswer: UserAnswer)

    /**
     * 自動で次へ進むときに問題の回答結果を表示します。
     *
     * @param challenge 回答結果を表示するチャレンジ
     * @param answer    ユーザの回答内容
     */
    abstract fun showOnAutoNext(challenge: Challenge, answer: AnswerKind)

    /**
     * 問題の回答結果から、チャレンジのサマリを表示するときに呼ばれます。
     *
     * @param challenge 回答結果を表示するチャレンジ
     */
    abstract fun showChallengeResult(challenge: Challenge)

    /**
     * 問題を切り替えるときに呼ばれます。
     */
    abstract fun next()

    /**
     * view に問題を設定します。
     *
     * @param challenge
     * @param question
     */
    abstract fun setQuestion(challenge: Challenge, question: Question?)

    /**
     * Each notify method does nothing while no delegate is set, so subclasses can call them at any
     * point without checking for one.
     */
    protected fun notifyOnQuestionResultViewHolderDidFinish() {
        delegate?.onQuestionResultViewHolderDidFinish(this)
    }

    protected fun notifyOnQuestionResultViewHolderDidFinishShowChallengeResult() {
        delegate?.onQuestionResultViewHolderDidFinishShowChallengeResult(this)
    }

    protected fun notifyOnQuestionResultViewHolderWillFinishShowChallengeResult() {
        delegate?.onQuestionResultViewHolderWillFinishShowChallengeResult(this)
    }

    protected fun notifyOnQuestionResultViewHolderDidFinishRequestingGotoTop() {
        delegate?.onQuestionResultViewHolderDidFinishRequestingGotoTop(this)
    }

    /**
     * 問題の回答結果の表示を補助する Delegate
     *
     */
    interface QuestionResultViewDelegateInterface {
        /**
         * 問題の回答結果の表示が終わったときに通知を受けます。
         */
        fun onQuestionResultViewHolderDidFinish(questionResultViewHolder: QuestionResultViewHolder)

        /**
         * チャレンジ結果の表示が終わったときに通知を受けます。
         */
        fun onQuestionResultViewHolderDidFinishShowChallengeResult(
            questionResultViewHolder: QuestionResultViewHolder
        )

        /**
         * チャレンジ結果の表示を終える前に通知を受けます。
         */
        fun onQuestionResultViewHolderWillFinishShowChallengeResult(
            questionResultViewHolder: QuestionResultViewHolder
        )

        /**
         * トップへ戻ることを要求して終了したときに通知を受けます。
         */
        fun onQuestionResultViewHolderDidFinishRequestingGotoTop(
            questionResultViewHolder: QuestionResultViewHolder
        )
    }
}
