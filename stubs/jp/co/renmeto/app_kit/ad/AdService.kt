// Stands in for the maker's app_kit ad library: a full-screen (interstitial, movie reward) ad; the stand-in's ad is an empty
// screen (AdActivity) that ends at once, so the app is paused and resumed as under a real one.
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

class AdService(val adSpot: AdSpot, private val activity: Activity) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener?) {
        this.listener = listener
    }

    /** Nothing to fetch: the ad is ready as soon as the listener can hear it. */
    fun load(context: Context) {
        handler.post { listener?.onAdLoaded() }
    }

    /** Plays the empty ad to its end and closes it. */
    fun show() {
        activity.startActivity(Intent(activity, AdActivity::class.java))
        handler.post {
            listener?.onAdCompleted()
            listener?.onAdClosed()
        }
    }
}
