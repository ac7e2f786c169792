// Stands in for the maker's app_kit ad library: an ad spot (its network, whether it shows) and the placeholder views and services it makes.
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.content.Context
import androidx.annotation.LayoutRes
import jp.co.renmeto.app_kit.ad.view.AdView

open class AdSpot(val name: String, val adNetwork: AdNetwork, val adEnabled: Boolean) {
    /** A banner view, or null when the spot is off. */
    fun createAdView(context: Context): AdView? = if (adEnabled) AdView(context, this) else null

    /** A native ad view for the given layout; the stand-in shows the plain placeholder instead. */
    fun createNativeAdView(context: Context, @LayoutRes layoutResID: Int): AdView = AdView(context, this)

    fun createAdService(activity: Activity): AdService = AdService(this, activity)
}
