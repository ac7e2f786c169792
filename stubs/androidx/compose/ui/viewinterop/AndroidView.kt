// Stands in for Android-only Compose: AndroidView hosting a real View inside a ComposeView.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import android.view.View.MeasureSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHostView
import androidx.compose.ui.unit.Constraints

val NoOpUpdate: View.() -> Unit = {}

/**
 * Stand-in for Android's AndroidView: creates the real View, adds it to the hosting ComposeView, runs [update]
 * (again whenever snapshot state it reads changes) and gives it the space it measures to. Its pixels are not drawn.
 */
@Composable
fun <T : View> AndroidView(factory: (Context) -> T, modifier: Modifier = Modifier, update: (T) -> Unit = NoOpUpdate) {
    val context = LocalContext.current
    val host = LocalHostView.current
    val holder = remember { ViewHolder(factory(context)) }
    holder.update = update
    DisposableEffect(holder) {
        host?.addView(holder.view)
        holder.observer.start()
        holder.runUpdate()
        onDispose { holder.observer.stop(); holder.observer.clear(); host?.removeView(holder.view) }
    }
    Layout(modifier.onGloballyPositioned { c ->
        val p = c.positionInRoot()
        holder.view.layout(p.x.toInt(), p.y.toInt(), p.x.toInt() + c.size.width, p.y.toInt() + c.size.height)
    }) { _, constraints ->
        holder.view.measure(spec(constraints.minWidth, constraints.maxWidth), spec(constraints.minHeight, constraints.maxHeight))
        layout(holder.view.measuredWidth.coerceIn(constraints.minWidth, constraints.maxWidth),
            holder.view.measuredHeight.coerceIn(constraints.minHeight, constraints.maxHeight)) {}
    }
}

private fun spec(min: Int, max: Int) = when {
    min == max -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY)
    max != Constraints.Infinity -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
    else -> MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
}

private class ViewHolder<T : View>(val view: T) {
    var update: (T) -> Unit = {}
    val observer = SnapshotStateObserver { it() }
    fun runUpdate(): Unit = observer.observeReads(this, { it.runUpdate() }) { update(view) }
}
