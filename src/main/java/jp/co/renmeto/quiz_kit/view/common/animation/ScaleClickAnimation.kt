/*
 * Plays a 200 ms pulse on a composable. When isClicked becomes true, the scale grows from 1 to 1.2
 * in 100 ms and returns to 1 in another 100 ms, and then onEnd is called. The caller must set
 * isClicked back to false before the next pulse, because the effect restarts only when its key
 * changes.
 */
package jp.co.renmeto.quiz_kit.view.common.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/**
 * When isClicked turns true, the element swells briefly and settles back; onEnd runs once it has
 * settled.
 */
fun Modifier.scaleClickAnimation(isClicked: Boolean, onEnd: () -> Unit): Modifier = composed {
    val scale = remember { Animatable(1f) }
    // Keeps the newest onEnd without restarting the effect, so a recomposition during the pulse
    // still calls the latest lambda.
    val currentOnEnd by rememberUpdatedState(onEnd)
    LaunchedEffect(isClicked) {
        if (isClicked) {
            scale.animateTo(1.2f, tween(100))
            scale.animateTo(1f, tween(100))
            currentOnEnd()
        }
    }
    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
    }
}
