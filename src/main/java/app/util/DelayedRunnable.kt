package app.util

/**
 * A Runnable that tells its FinishCallback once its work (qkRun) has run, so a lifecycle use case
 * can drop it from its pending list.
 */
abstract class DelayedRunnable : Runnable {

    interface FinishCallback {
        fun finish()
    }

    var callback: FinishCallback? = null

    abstract fun qkRun()

    override fun run() {
        qkRun()
        callback?.finish()
    }
}
