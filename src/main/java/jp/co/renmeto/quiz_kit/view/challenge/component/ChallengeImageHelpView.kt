/*
 * A frame layout subclass that shows one help image. Instances come from createFrom, which
 * inflates a layout resource; once inflation finishes, the image view is looked up and kept so
 * setImageResource can forward resource IDs to it.
 */
package jp.co.renmeto.quiz_kit.view.challenge.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import jp.co.renmeto.quiz_kit.R
import component.CloseableFrameLayout

class ChallengeImageHelpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : CloseableFrameLayout(context, attrs, defStyle) {
    var imageView: ImageView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The cast throws if the layout has no view with this ID or if that view is not an
        // ImageView.
        this.imageView = findViewById<View>(R.id.qk_challenge_image_help_image) as ImageView
    }

    /**
     * Does nothing if it is called before onFinishInflate has set imageView.
     */
    fun setImageResource(resID: Int) {
        imageView?.setImageResource(resID)
    }

    companion object {
        @JvmStatic
        fun createFrom(inflater: LayoutInflater): ChallengeImageHelpView {
            // The layout is inflated with no parent, and the cast assumes its root element is this
            // class.
            return inflater.inflate(R.layout.qk_challenge_image_help, null)
                    as ChallengeImageHelpView
        }
    }
}
