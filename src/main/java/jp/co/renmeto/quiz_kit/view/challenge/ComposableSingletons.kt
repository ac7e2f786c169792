/*
 * Holds the challenge screen's top-bar composable lambdas as single shared instances. Both action
 * slots draw nothing, and the back icon draws a white arrow that is mirrored in right-to-left
 * layouts and has the content description "Back".
 */
package jp.co.renmeto.quiz_kit.view.challenge

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ChallengeScreenComposables {
    internal val defaultTopBarActions: @Composable RowScope.() -> Unit = {}

    internal val initialTopBarActions: @Composable RowScope.() -> Unit = {}

    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack, "Back",
            tint = Color.White
        )
    }
}
