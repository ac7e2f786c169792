/*
 * Builds one list cell from an AdBannerModel. from() creates the view and binds it; bind() sets
 * padding and background, then either loads the model's ad spot or builds the tappable house row.
 */
package jp.co.renmeto.quiz_kit.ad

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.entity.data.AdBannerModel

/**
 * A list cell that shows an ad banner: the spot's ad view when the model has a spot, otherwise the
 * house cell (icon, title, arrow) that runs the model's action when tapped.
 */
class AdaptiveListBannerView(context: Context, val model: AdBannerModel) : FrameLayout(context) {

    companion object {
        /**
         * bind is private, so cells built only by the constructor stay empty; use this factory.
         */
        fun from(activity: FragmentActivity, model: AdBannerModel): AdaptiveListBannerView {
            return AdaptiveListBannerView(activity, model).apply { bind(activity) }
        }
    }

    private fun bind(activity: FragmentActivity) {
        // One dimension sets both the left and right padding, and the bottom padding is 0.
        val margin = resources.getDimensionPixelSize(model.marginLeftRightResId)
        val top = resources.getDimensionPixelSize(model.marginTopResId)
        setPadding(margin, top, margin, 0)
        setBackgroundResource(model.background)

        val spot = model.spot
        if (spot != null) {
            // If the spot creates no ad view, the cell keeps only its padding and background.
            spot.createAdView(activity)?.let { adView ->
                adView.load(activity)
                addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            // Returning here leaves ad cells with no click listener.
            return
        }

        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        model.icon?.let { row.addView(ImageView(context).apply { setImageResource(it) }) }
        row.addView(
            TextView(context).apply {
                text = model.title
                model.textColor?.let { setTextColor(context.getColor(it)) }
                // getDimension already gives pixels, so the size is set in pixels.
                model.textSize?.let { setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, resources.getDimension(it)) }
            },
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        )
        model.arrow?.let { row.addView(ImageView(context).apply { setImageResource(it) }) }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { model.action() }
    }
}
