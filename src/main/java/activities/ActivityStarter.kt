package activities

import android.app.Activity
import android.content.Intent

/**
 * Starts a screen from an activity.
 */
object ActivityStarter {
    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }
}
