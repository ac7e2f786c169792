// Stands in for Android-only Compose: ComposeView (composition in a headless ImageComposeScene), LocalContext and LocalLifecycleOwner.
package androidx.compose.ui.platform

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.android.asCoroutineDispatcher
import org.jetbrains.skia.Image

/** Stand-in for Android's LocalContext. */
val LocalContext: ProvidableCompositionLocal<Context> = staticCompositionLocalOf { error("LocalContext not provided") }

/** Android's deprecated alias (hidden in desktop Compose, still used by app code). */
@Deprecated("Moved to androidx.lifecycle.compose", ReplaceWith("androidx.lifecycle.compose.LocalLifecycleOwner"))
val LocalLifecycleOwner get() = androidx.lifecycle.compose.LocalLifecycleOwner

/** The ComposeView hosting the composition (AndroidView adds its views here). */
internal val LocalHostView = staticCompositionLocalOf<ViewGroup?> { null }

/**
 * Stand-in for Android's ComposeView: runs the composition for real in a headless desktop-Compose
 * [ImageComposeScene]. Coroutines (recomposer, LaunchedEffect, delay) run on the main Looper, frames are
 * rendered from Choreographer callbacks, so Robolectric's main-looper idling drives everything.
 */
class ComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {
    private var content: (@Composable () -> Unit)? = null
    private var observers: List<ObserverHandle> = emptyList()
    private var frameScheduled = false
    private val frameCallback = Choreographer.FrameCallback { frameScheduled = false; renderFrame(it) }

    /** Number of frames rendered so far (to check that an idle UI stops requesting frames). */
    var framesRendered = 0
        private set

    /** The live scene (null until attached to a window). Tests use it for semantics and screenshots. */
    var scene: ImageComposeScene? = null
        private set

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        if (isAttachedToWindow) compose()
    }

    private fun compose() {
        val content = content ?: return
        val scene = scene ?: run {
            val dm = resources.displayMetrics
            ImageComposeScene(
                width = if (width > 0) width else dm.widthPixels,
                height = if (height > 0) height else dm.heightPixels,
                density = Density(dm.density, resources.configuration.fontScale),
                coroutineContext = Handler(Looper.getMainLooper()).asCoroutineDispatcher().immediate,
            ).also { scene = it }
        }
        val lifecycleOwner = context as? LifecycleOwner // the hosting activity's lifecycle, where it has one
        scene.setContent {
            CompositionLocalProvider(*listOfNotNull(LocalContext provides context, LocalHostView provides this,
                lifecycleOwner?.let { androidx.lifecycle.compose.LocalLifecycleOwner provides it }).toTypedArray()) { content() }
        }
        if (observers.isEmpty()) observers = listOf( // any state change may need a frame
            Snapshot.registerGlobalWriteObserver { scheduleFrame() }, Snapshot.registerApplyObserver { _, _ -> scheduleFrame() })
        scheduleFrame()
    }

    private fun scheduleFrame() {
        if (!frameScheduled && scene != null) {
            frameScheduled = true
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }

    private fun renderFrame(frameTimeNanos: Long): Image? {
        val scene = scene ?: return null
        framesRendered++
        return scene.render(frameTimeNanos).also { if (scene.hasInvalidations()) scheduleFrame() }
    }

    /** Renders the current state now (e.g. for a screenshot). */
    fun captureImage(): Image = renderFrame(SystemClock.uptimeMillis() * 1_000_000) ?: error("ComposeView is not attached")

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        compose()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        frameScheduled = false
        observers.forEach { it.dispose() }; observers = emptyList()
        scene?.close(); scene = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        scene?.constraints = Constraints(maxWidth = w, maxHeight = h) // surface keeps its first (display) size
        scheduleFrame()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(
        getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))

    /** Children (AndroidView views) are measured and placed by the composition, not here. */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) = scheduleFrame()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val type = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> PointerEventType.Press
            MotionEvent.ACTION_MOVE -> PointerEventType.Move
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> PointerEventType.Release
            else -> return false
        }
        scene?.sendPointerEvent(type, Offset(event.x, event.y), timeMillis = event.eventTime, type = PointerType.Touch)
        scheduleFrame()
        return true
    }
}
