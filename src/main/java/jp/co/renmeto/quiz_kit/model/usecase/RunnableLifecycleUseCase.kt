package jp.co.renmeto.quiz_kit.model.usecase

import android.os.Handler

import app.util.DelayedRunnable

/**
 * Schedules work on a handler and keeps tracked delayed runnables, so pending ones can be
 * cancelled together and posted again later.
 */
interface RunnableLifecycleUseCase {
    fun post(runnable: DelayedRunnable, delayMillis: Int)
    fun postDelayed(runnable: Runnable, delayMillis: Int, handler: Handler? = null)
    fun cancelAll()
    fun resumePendingRunnable()
}
