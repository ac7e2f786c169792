package popup

import android.app.Activity

/**
 * Closing a screen that is shown as a popup: it fades out instead of sliding away.
 */
object PopupUtils {
    /**
     * Sets the popup's closing transition; the caller finishes the activity itself.
     */
    fun finishPopup(activity: Activity) {
        activity.overridePendingTransition(0, android.R.anim.fade_out)
    }

    /**
     * Finishes the popup activity with its closing transition.
     */
    fun closePopup(activity: Activity) {
        activity.finish()
        finishPopup(activity)
    }
}
