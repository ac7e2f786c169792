package jp.obnotia.sscore.logger

/**
 * Receives the log messages of the sscore components.
 */
interface SSCoreLogger {
    fun info(message: String)

    fun warn(message: String)

    fun error(message: String, throwable: Throwable)
}
