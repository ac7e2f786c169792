// Stands in for androidx.work's WorkRequest and OneTimeWorkRequest: which worker to run, with which input.
package androidx.work

import java.util.UUID

abstract class WorkRequest internal constructor(
    val id: UUID,
    val workerClass: Class<out ListenableWorker>,
    val inputData: Data
)

class OneTimeWorkRequest private constructor(workerClass: Class<out ListenableWorker>, inputData: Data) :
    WorkRequest(UUID.randomUUID(), workerClass, inputData) {

    class Builder(private val workerClass: Class<out ListenableWorker>) {
        private var inputData = Data.EMPTY

        fun setInputData(inputData: Data): Builder = apply { this.inputData = inputData }

        fun build(): OneTimeWorkRequest = OneTimeWorkRequest(workerClass, inputData)
    }
}
