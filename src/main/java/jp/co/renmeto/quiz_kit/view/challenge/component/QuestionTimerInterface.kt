package jp.co.renmeto.quiz_kit.view.challenge.component

/**
 * QuestionTimerInterface.
 * 問題ごとのタイマーインタフェース
 */
interface QuestionTimerInterface {

    /** デリゲート protocol */
    interface QuestionTimerDelegateInterface {
        /** 中断されることを通知 */
        fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface)

        /** 再開することを通知 */
        fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface)

        /** タイマーの周期ごとに通知 passedTime:経過ミリ秒 leftTime:残りミリ秒 */
        fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface,
                                passedTime: Long,
                                leftTime: Long)
    }

    // MARK: - Public Properties.

    /** デリゲート */
    val delegates: List<QuestionTimerDelegateInterface>

    /** 有効 */
    fun isValid(): Boolean

    // MARK: - Public functions.

    /** 許された経過時間（ミリ秒） */
    fun getAllotedMillTime(): Long

    /** 中断 */
    fun abort()

    /** タイマーを停止し諸データのクリア */
    fun stop()

    /** タイマーを開始し諸データのクリア */
    fun start()

    /** タイマーを再開 */
    fun resume(newDelegates: List<QuestionTimerDelegateInterface>)

    /** ミリ秒単位での経過時間。ポーズ含まない */
    fun getPassedMillTime(): Long

}
