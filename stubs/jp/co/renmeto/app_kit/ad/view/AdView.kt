// Stands in for the maker's app_kit ad library: an ad view; once loaded it shows a plain placeholder (no network).
package jp.co.renmeto.app_kit.ad.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import jp.co.renmeto.app_kit.ad.AdSpot

open class AdView(context: Context, val adSpot: AdSpot) : FrameLayout(context) {
    var isLoaded = false
        private set

    fun load(context: Context) {
        if (isLoaded) return
        isLoaded = true
        val height = (50 * context.resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            text = "AD"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.LTGRAY)
        }, LayoutParams(LayoutParams.MATCH_PARENT, height))
    }
}
