package jp.co.renmeto.quiz_kit.view.challenge.question.variants.def

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Holds the shared composable lambda for the "next" button label, so the same instance is reused
 * across recompositions.
 */
internal object `ComposableSingletons$DefaultChallengeScreenKt` {

    // Content of the "next" button: a single text label.
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$-258555496`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-258555496, false,
        { _: RowScope, composer: Composer, i: Int ->
            if (composer.shouldExecute((i and 0x11) != 16, i and 1)) {
                // Tracing is recorded only while a trace is active, and every start must be
                // matched by the end below.
                if (isTraceInProgress()) traceEventStart(
                    -258555496, i, -1,
                    "jp.co.renmeto.quiz_kit.view.challenge.question.variants.def.ComposableSingletons\$DefaultChallengeScreenKt.lambda\$-258555496.<anonymous> (DefaultChallengeScreen.kt:93)"
                )
                Text(
                    "次へ", null, Color.Companion.j(), null, 0, null, FontWeight.Companion.a(),
                    null, 0, null, null, 0, 0,
                    false, 0, 0, null, null, composer, 1573254, 0, 262074
                )
                if (isTraceInProgress()) traceEventEnd()
            } else {
                // When skipped, the output from the previous composition is kept.
                composer.skipToGroupEnd()
            }
            Unit
        }) as Function3<RowScope, Composer, Int, Unit>
}
