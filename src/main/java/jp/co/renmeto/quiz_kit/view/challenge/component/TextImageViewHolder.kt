package jp.co.renmeto.quiz_kit.view.challenge.component

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

/**
 * A text (or, for HTML that needs it, a web view) with an image beside it. When both are shown the
 * text takes textQuota of the space and the image the rest; either one alone takes all of it.
 */
open class TextImageViewHolder(val view: ViewGroup, textViewId: Int, webViewId: Int?, imageViewId: Int) {
    val textView: TextView = view.findViewById<TextView>(textViewId)!!
    val webView: WebView? = webViewId?.let { view.findViewById<WebView>(it) }
    val imageView: ImageView = view.findViewById<ImageView>(imageViewId)!!

    /**
     * The text's share of the space when an image is shown too, from 0 to 1.
     */
    var textQuota: Float = 0.7f

    fun clearText() {
        QuizDisplayUtils.clearContent(textView, webView)
    }

    /**
     * A blank image path hides the image; a blank text hides the text.
     */
    open fun setContent(text: String, imagePath: String) {
        QuizDisplayUtils.showText(textView, webView, text, true)
        if (imagePath.isBlank()) {
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(QuizDisplayUtils.getDrawableResourceId(view.context, imagePath))
            imageView.visibility = View.VISIBLE
        }
        if (text.isBlank()) {
            textView.visibility = View.GONE
            webView?.visibility = View.GONE
        }
        setWeight(textView, if (imagePath.isBlank()) 1.0f else textQuota)
        webView?.let { setWeight(it, if (imagePath.isBlank()) 1.0f else textQuota) }
        setWeight(imageView, if (text.isBlank()) 1.0f else 1.0f - textQuota)
    }

    /**
     * Only views laid out by weight in a LinearLayout are changed.
     */
    private fun setWeight(target: View, weight: Float) {
        val params = target.layoutParams as? LinearLayout.LayoutParams ?: return
        params.weight = weight
        target.layoutParams = params
    }
}
