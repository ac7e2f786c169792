// Stands in for the maker's app_kit ad library: a full-screen (movie reward) ad; the stand-in's ad has no content and ends at once.
package jp.co.renmeto.app_kit.ad

import android.content.Context
import android.os.Handler
import android.os.Looper

class AdService(val adSpot: AdSpot) {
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
        handler.post {
            listener?.onAdCompleted()
            listener?.onAdClosed()
        }
    }
}
