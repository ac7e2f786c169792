package jp.co.renmeto.quiz_kit.model.usecase

import android.os.Handler
import android.os.Looper

import app.util.DelayedRunnable

/**
 * Posts runnables to a handler, which is the main-thread one by default. DelayedRunnable instances
 * stay in a list until their finish callback removes them. cancelAll clears the handler queue but
 * leaves that list intact, so resumePendingRunnable can post the unfinished ones again afterwards.
 */
class RunnableLifecycleUseCaseImpl(private val handler: Handler = Handler(Looper.getMainLooper())) : RunnableLifecycleUseCase {

    companion object {
        val shared: RunnableLifecycleUseCase by lazy {
            RunnableLifecycleUseCaseImpl()
        }
    }

    // 完了していないrunnableを保持し、resumePendingRunnable()で再投入する
    private val runnableList: MutableList<DelayedRunnable> = mutableListOf()

    override fun post(runnable: DelayedRunnable, delayMillis: Int) {
        runnableList.let {
            // A runnable already in the list keeps its callback and is not added twice, but it is
            // still posted again below.
            if (!it.contains(runnable)) {
                runnable.callback = object : DelayedRunnable.FinishCallback {
                    override fun finish() {
                        runnableList.remove(runnable)
                    }
                }
                it.add(runnable)
            }
        }

        handler.postDelayed(runnable, delayMillis.toLong())
    }

    /**
     * Plain runnables are not tracked, so resumePendingRunnable never posts them again.
     */
    override fun postDelayed(runnable: Runnable, delayMillis: Int, handler: Handler?) {
        (handler ?: this.handler).postDelayed(runnable, delayMillis.toLong())
    }

    override fun cancelAll() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun resumePendingRunnable() {
        runnableList.forEach {
            post(it, 200)
        }
    }
}
