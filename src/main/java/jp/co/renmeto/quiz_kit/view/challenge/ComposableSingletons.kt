package jp.co.renmeto.quiz_kit.view.challenge

import androidx.compose.foundation.layout.f2_2
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.i0_2

import icons.AppServices

import iconsets.IconSets

internal object `ComposableSingletons$ChallengeScreenKt` {
    /**
     * Empty content; renders nothing.
     */
    internal val `lambda$425102670`: @Composable f2_2.() -> Unit = {}

    internal val `lambda$943537407`: @Composable f2_2.() -> Unit = {}

    /**
     * Back icon from the default icon set; "Back" is its content description for accessibility.
     */
    internal val `lambda$790902005`: @Composable () -> Unit = {
        Icon(
            AppServices.backIcon(
                IconSets.defaultSet()
            ), "Back",
            tint = i0_2.b.j()
        )
    }
}
