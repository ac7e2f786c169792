package jp.co.renmeto.quiz_kit.ad

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * An ad for one of the developer's own apps; promoting it opens the app's store page.
 */
class AppHouseAd(val bundleId: String) {
    fun promote(activity: Activity) {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$bundleId"))
        )
    }
}
