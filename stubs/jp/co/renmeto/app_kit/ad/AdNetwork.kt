// Stands in for the maker's app_kit ad library: the ad networks a spot can use.
package jp.co.renmeto.app_kit.ad

import androidx.annotation.DrawableRes

enum class AdNetwork {
    AdMob,
    AdGeneration;

    /** The frame drawn around this network's banner; the plain stand-in draws none. */
    @DrawableRes
    fun frameBackgroundDrawableResID(): Int = 0

    companion object {
        /** Set before leaving the app on purpose, so that coming back shows no app-open ad. */
        var isAppOpenAdPassing: Boolean = false
            private set

        @JvmStatic
        fun setPassingAppOpenAd(passing: Boolean) {
            isAppOpenAdPassing = passing
        }
    }
}
