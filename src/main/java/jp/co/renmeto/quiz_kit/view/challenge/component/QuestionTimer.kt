/*
 * Counts down a per-question time limit and reports progress to a list of delegates. start clears
 * earlier state and schedules a daemon Timer. Each interval, that Timer's task works out elapsed
 * and remaining milliseconds and posts the tick to the main thread. abort cancels the timer but
 * keeps the elapsed time so resume can continue from it, while stop cancels and clears everything.
 * Elapsed time comes from startMillTime plus the saved lastPassedMillTime, so calls go start, then
 * optionally abort and resume, with stop or start to reset.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

/**
 * QuestionTimer.
 * 問題ごとのタイマー
 */
 class QuestionTimer
@JvmOverloads
constructor(allotedTime: Int, // MARK: - Public Properties.

            /** デリゲート */
            override var delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>,
            val interval: Long = 1 * 1000L // msec
) : QuestionTimerInterface {

    // MARK: - Private Properties.

    inner class MyTimerTask : TimerTask() {
        var passedMillTime = 0L
        var leftMillTime = 0L

        override fun run() {
            passedMillTime = getPassedMillTime()
            leftMillTime = allotedMillTime - passedMillTime
            // Ticks keep firing after time runs out but stop reaching delegates 2 seconds past the
            // limit: with 10 s allotted, 12001 ms elapsed gives -2001 and returns here.
            if (leftMillTime < -2 * 1000) {
                return
            }
            // デリゲートへの通知はメインスレッドで行う
            handler.post {
                for (
                qtdi in delegates) {
                    qtdi.OnQuestionTimerTick(this@QuestionTimer, passedMillTime, leftMillTime)
                }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private var timer: Timer? = null
    private var timerTask: MyTimerTask? = null
    private val allotedMillTime: Long = allotedTime * 1000L // msec
    private var startMillTime: Long = 0
    private var lastPassedMillTime: Long = 0

    // MARK: - Public functions.

    /** 許された経過時間（ミリ秒） */
    override fun getAllotedMillTime(): Long {
        return allotedMillTime
    }

    /** 中断 */
    override fun abort() {
        for (qtdi in delegates) {
            qtdi.OnQuestionTimerWillAbort(this)
        }
        // Delegates are dropped here, so resume must be handed the listeners it should notify from
        // then on.
        delegates = listOf()
        if (timer != null) {
            timer!!.cancel()
            timer = null
            timerTask = null
            // Saved before startMillTime is zeroed because getPassedMillTime still needs the old
            // start; a nonzero value is what lets resume proceed.
            lastPassedMillTime = getPassedMillTime()
            startMillTime = 0
        }
    }

    /** タイマーを停止し諸データのクリア */
    override fun stop() {
        for (qtdi in delegates) {
            qtdi.OnQuestionTimerWillAbort(this)
        }
        if (timer != null) {
            timer!!.cancel()
            timer = null
            timerTask = null
            startMillTime = 0
            lastPassedMillTime = 0
        }
    }

    /** タイマーを開始し諸データのクリア */
    override fun start() {
        // Cancels any running timer and clears the saved elapsed time, and also sends
        // OnQuestionTimerWillAbort to the current delegates first.
        stop()
        for (qtdi in delegates) {
            // The first scheduled tick only comes one interval later, so delegates get the
            // full-time state immediately.
            qtdi.OnQuestionTimerTick(this, 0, allotedMillTime)
        }
        startMillTime = System.currentTimeMillis()
        lastPassedMillTime = 0

        timerTask = MyTimerTask()
        timer = Timer(true) // デーモンスレッド
        timer!!.schedule(timerTask, interval, interval)
    }

    /** ミリ秒単位での経過時間。ポーズ含まない */
    override fun getPassedMillTime(): Long {
        // Example: aborted at 4000 ms elapsed and resumed 1500 ms ago gives 1500 + 4000 = 5500.
        return System.currentTimeMillis() - startMillTime + lastPassedMillTime
    }

    /** 有効 */
    override fun isValid(): Boolean {
        // False before start and after abort or stop.
        return startMillTime != 0L && timer != null
    }

    /** タイマーを再開 */
    override fun resume(newDelegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>){
        if (lastPassedMillTime == 0L) {
            // 中断されていなければ何もしない
            return
        }

        delegates = newDelegates
        for (qtdi in delegates) {
            qtdi.OnQuestionTimerWillResume(this)
        }
        startMillTime = System.currentTimeMillis()
        timerTask = MyTimerTask()
        timer = Timer(true) // デーモンスレッド
        // Zero delay sends the first tick right away, unlike start which waits one interval.
        timer!!.schedule(timerTask, 0, interval)
    }

}
