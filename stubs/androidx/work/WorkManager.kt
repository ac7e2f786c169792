// Stands in for androidx.work.WorkManager: runs each enqueued request's worker once, on a background thread.
package androidx.work

import android.content.Context
import android.util.Log
import java.util.concurrent.Executors

class WorkManager private constructor(private val context: Context) {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "WorkManager").apply { isDaemon = true } }

    fun enqueue(request: WorkRequest) {
        executor.execute {
            try {
                val worker = request.workerClass
                    .getConstructor(Context::class.java, WorkerParameters::class.java)
                    .newInstance(context, WorkerParameters(request.id, request.inputData))
                // A Retry result is only logged, and unlike WorkManager, this stub never runs the
                // request again.
                Log.d(TAG, "${request.workerClass.simpleName} ${request.id}: ${worker.startWork()}")
            } catch (e: Exception) {
                Log.e(TAG, "${request.workerClass.simpleName} ${request.id} failed", e)
            }
        }
    }

    companion object {
        private const val TAG = "WorkManager"
        private var instance: WorkManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WorkManager =
            instance ?: WorkManager(context.applicationContext).also { instance = it }
    }
}
