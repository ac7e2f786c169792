/*
 * Compose helpers that tie work to the hosting lifecycle, plus a toast helper callable from any
 * context.
 */
package effects

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Runs [action] each time the hosting lifecycle passes [event].
 */
@Composable
fun OnLifecycleEvent(event: Lifecycle.Event, action: () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keeps the newest action without re-registering the observer, so a recomposition with a new
    // lambda still runs the latest one.
    val currentAction = rememberUpdatedState(action)
    // Keyed on owner and event: a change of either removes the old observer and adds a new one.
    DisposableEffect(lifecycleOwner, event) {
        val observer = LifecycleEventObserver { _, e -> if (e == event) currentAction.value() }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing on dispose stops a composition that has left from running action later.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * Shows [message] as a toast; a null message shows nothing.
 */
fun showMessage(context: Context, message: String?) {
    if (message != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
