package app.util

import android.content.Context

/**
 * Debug log; every call does nothing in this build
 */
object DebugLog {
    /**
     * Callers still evaluate their arguments even though nothing is logged.
     */
    fun log(message: String) {
    }

    fun logFormat(format: String, vararg args: Any?) {
    }

    fun logFormatWithContext(context: Context, format: String, vararg args: Any?) {
    }
}
