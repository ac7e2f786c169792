/*
 * Base frame layout that dismisses itself through ButtonAnimationUtils when Back is pressed or its
 * close button is tapped.
 */
package component

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import animation.ButtonAnimationUtils
import jp.co.renmeto.quiz_kit.R

abstract class CloseableFrameLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The key event is still passed on to the parent after dismissing.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) ButtonAnimationUtils.dismiss(this)
        return super.dispatchKeyEvent(event)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The inflated layout must contain a view with this id, or this line throws.
        findViewById<View>(R.id.qk_close_button)!!.setOnClickListener { ButtonAnimationUtils.dismiss(this) }
    }
}
