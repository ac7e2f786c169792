package animation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import java.util.Random

/**
 * Small view helpers of the challenge screens: overlay views shown over the whole screen and
 * closed again, frames, and the random values their animations use.
 */
object ButtonAnimationUtils {
    private const val FADE_DURATION = 200L

    private val random = Random(System.nanoTime())

    /**
     * Adds an overlay view to the activity's content area, filling it, and fades it in. A view that
     * is already shown is only made visible again.
     */
    fun show(view: View) {
        if (view.parent == null) {
            val activity = findActivity(view.context) ?: return
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            content.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.visibility = View.VISIBLE
        view.startAnimation(AlphaAnimation(0f, 1f).apply { duration = FADE_DURATION })
    }

    fun showView(view: View) {
        show(view)
    }

    /**
     * Fades an overlay view out and removes it from its parent, so show can add it again.
     */
    fun close(view: View) {
        val parent = view.parent as? ViewGroup ?: return
        view.startAnimation(AlphaAnimation(1f, 0f).apply {
            duration = FADE_DURATION
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    view.post { parent.removeView(view) }
                }
            })
        })
    }

    fun dismiss(view: View) {
        close(view)
    }

    fun setRect(rect: Rect, left: Int, top: Int, width: Int, height: Int) {
        rect.set(left, top, left + width, top + height)
    }

    fun setRectBounds(rect: Rect, left: Int, top: Int, width: Int, height: Int) {
        setRect(rect, left, top, width, height)
    }

    fun setViewBounds(view: View, left: Int, top: Int, width: Int, height: Int) {
        view.layout(left, top, left + width, top + height)
    }

    fun layoutView(view: View, rect: Rect) {
        view.layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    /**
     * Drops any rotation left by an animation and lays the view out at rect again.
     */
    fun resetView(view: View, rect: Rect) {
        view.rotation = 0f
        layoutView(view, rect)
    }

    /**
     * The offset of the centre of a cell: the cell's right edge minus half its width.
     */
    fun centerOffset(end: Int, halfWidth: Int): Int = end - halfWidth

    /**
     * A value from base up to, not including, base + range; for example (20, 5) gives 20 to 24.
     */
    fun randomInt(base: Int, range: Int): Int = base + random.nextInt(range)

    fun randomOffset(base: Int, range: Int): Int = if (range > 0) randomInt(base, range) else base

    fun randomFloat(base: Int, range: Int): Float = base + random.nextFloat() * range

    fun nl2br(src: String): String = src.replace("\r\n", "<br>").replace("\n", "<br>")

    private fun findActivity(context: Context): Activity? {
        var c: Context? = context
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }
}
