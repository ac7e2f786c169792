// Stands in for androidx.work's ListenableWorker, Worker, WorkerParameters and Result.
package androidx.work

import android.content.Context
import java.util.UUID

class WorkerParameters(val id: UUID, val inputData: Data)

abstract class ListenableWorker(appContext: Context, private val workerParams: WorkerParameters) {
    val applicationContext: Context = appContext

    val id: UUID
        get() = workerParams.id

    val inputData: Data
        get() = workerParams.inputData

    /** Runs the work on the calling (background) thread. */
    abstract fun startWork(): Result

    sealed class Result {
        class Success(val outputData: Data) : Result()
        class Failure(val outputData: Data) : Result()
        class Retry : Result()

        companion object {
            @JvmStatic
            fun success(): Result = Success(Data.EMPTY)

            @JvmStatic
            fun success(outputData: Data): Result = Success(outputData)

            @JvmStatic
            fun failure(): Result = Failure(Data.EMPTY)

            @JvmStatic
            fun retry(): Result = Retry()
        }
    }
}

abstract class Worker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {
    abstract fun doWork(): Result

    /**
     * WorkManager's Worker.startWork returns a ListenableFuture and hands doWork to a background
     * executor, while this one returns doWork's Result directly.
     */
    final override fun startWork(): Result = doWork()
}
