/*
 * Runs one StudyCast time-add request synchronously on WorkManager's background thread. It reads
 * its arguments from the input Data and maps the request's result onto the work result.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import jp.co.renmeto.quiz_kit.model.feature.Result as StudyCastResult

/**
 * Sends study time in the background with the Data that StudyCastConnection.addTime puts in.
 */
class StudyCastConnectionAddTimeWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): ListenableWorker.Result {
        // A missing key fails the work for good, since a retry gets the same input. A missing
        // category becomes empty, time becomes 0 and isProduction becomes true.
        val userKey = inputData.getString("userKey") ?: return ListenableWorker.Result.failure()
        val apiKey = inputData.getString("apiKey") ?: return ListenableWorker.Result.failure()
        val category = inputData.getString("category") ?: ""
        val time = inputData.getInt("time", 0)
        val request = StudyCastConnectionAPIRequest(inputData.getBoolean("isProduction", true))
        // Any Error, non-2xx responses included, returns retry, so WorkManager reschedules the
        // request.
        return when (request.requestTimeAddSync(apiKey, userKey, category, time)) {
            is StudyCastResult.Success -> ListenableWorker.Result.success()
            is StudyCastResult.Error -> ListenableWorker.Result.retry()
        }
    }
}
