package jp.co.renmeto.quiz_kit.service.common

import android.content.Context
import android.util.Log

/**
 * Page and event tracking. No analytics service can be reached here, so each call is written to
 * the log under this tag.
 */
class AccessAnalysisTracker {
    companion object {
        const val TAG = "AccessAnalysis"
    }

    fun trackPage(context: Context, page: String, id: String?) {
        Log.i(TAG, "page ${context.javaClass.simpleName} $page/$id")
    }

    fun trackEvent(context: Context, category: String, label: String) {
        Log.i(TAG, "event ${context.javaClass.simpleName} $category $label")
    }

    fun log(message: String) {
        Log.i(TAG, message)
    }
}
