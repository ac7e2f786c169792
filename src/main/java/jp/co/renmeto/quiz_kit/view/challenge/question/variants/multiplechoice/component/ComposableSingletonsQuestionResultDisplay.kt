/*
 * Keeps two composable lambdas as shared singletons, each made once by composableLambdaInstance
 * with a key that its trace events reuse. Each body asks the composer whether to run, opens a
 * trace section while tracing is on, emits its content and closes the section, or else skips its
 * group. The first passes an ImageVector, the label "Next", a modifier and a tint to IconKt.e. The
 * second opens a layout node and renders QuestionResultDisplay inside it with a fixed sample and a
 * remembered no-op callback.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import jp.co.renmeto.quiz_kit.model.entity.data.QuestionResultInfo
import z.b_2

/**
 * Holder object for the composable lambdas of QuestionResultDisplay.kt.
 */
object ComposableSingletonsQuestionResultDisplay {

    /**
     * The body runs unless the low two bits of changed equal 0b10. For example, changed = 2 gives
     * false plus a lowest bit of 0, so shouldExecute may return false and the else branch skips
     * the group.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1683096307: (Composer, Int) -> Unit = composableLambdaInstance(
        -1683096307,
        /* track = */ false,
        /* block = */ { composer: Composer, changed: Int ->
            if (composer.shouldExecute(
                    changed and 0b0011 != 0b0010,
                    changed and 0b0001
                )
            ) {
                // Trace start and trace end share this guard, so no trace work happens while
                // tracing is off.
                if (isTraceInProgress()
                ) {
                    traceEventStart(
                        -1683096307,
                        changed,
                        -1,
                        "jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ComposableSingletons\$QuestionResultDisplayKt.lambda$-1683096307.<anonymous> (QuestionResultDisplay.kt:80)"
                    )
                }
                val imageVector: ImageVector = b0.c_2.a(b_2.a.a())
                val tint = Color.Companion.j()
                IconKt.e(
                    imageVector,
                    "Next",
                    SizeKt.e(Modifier, 0.9f),
                    tint,
                    composer,
                    3504,
                    0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping leaves the icon exactly as it was last composed.
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    @Suppress("UNCHECKED_CAST")
    internal val lambda_1114582488: (Composer, Int) -> Unit = composableLambdaInstance(
        -1114582488,
        /* track = */ false,
        /* block = */ { composer: Composer, changed: Int ->
            if (composer.shouldExecute(
                    changed and 0b0011 != 0b0010,
                    changed and 0b0001
                )
            ) {
                if (isTraceInProgress()
                ) {
                    traceEventStart(
                        -1114582488,
                        changed,
                        -1,
                        "jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ComposableSingletons\$QuestionResultDisplayKt.lambda$-1114582488.<anonymous> (QuestionResultDisplay.kt:116)"
                    )
                }
                // Box layout node with a background, holding the result display
                val modifier: Modifier = BackgroundKt.d(Modifier, Color.Companion.j(), null, 2, null)
                // The node's inputs are gathered before the node opens: a measure policy, a key
                // hash, the current CompositionLocalMap and the modifier passed through
                // ComposedModifierKt.e.
                val measurePolicy: MeasurePolicy = BoxKt.i(Alignment.Companion.o(), false)
                val compositeKeyHash: Int = ComposablesKt.b(composer, 0).hashCode()
                val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val materializedModifier: Modifier = ComposedModifierKt.e(composer, modifier)
                val constructor = ComposeUiNode.Companion.b()
                if (composer.applier == null) {
                    ComposablesKt.d()
                }
                // This must be paired with the endNode call below. On first composition
                // (inserting) a node is built from constructor, while later passes reuse the
                // existing node.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                // These writes target the node that was just created or reused, so they must
                // follow createNode/useNode; each one pairs a value from above with a
                // ComposeUiNode.Companion member.
                val updater: Composer = Updater.c(composer)
                Updater.i(updater, measurePolicy, ComposeUiNode.Companion.d())
                Updater.i(updater, localMap, ComposeUiNode.Companion.f())
                Updater.d(updater, compositeKeyHash, ComposeUiNode.Companion.c())
                Updater.g(updater, ComposeUiNode.Companion.a())
                Updater.i(updater, materializedModifier, ComposeUiNode.Companion.e())
                // Fixed sample with the same string in the first two fields, an explanatory
                // sentence and true.
                val info = QuestionResultInfo(
                    "東京",
                    "東京",
                    "日本の首都は東京です。1868年に江戸から東京に改称されました。",
                    true,
                )
                // rememberedValue yields Composer.Empty only before anything is stored, so the
                // no-op lambda is made on first composition and the same instance is returned
                // afterward, which keeps this argument stable across recompositions.
                var onNext = composer.rememberedValue()
                if (onNext === Composer.Empty) {
                    onNext = {}
                    composer.updateRememberedValue(onNext)
                }
                QuestionResultDisplay(
                    info,
                    onNext as () -> Unit,
                    composer,
                    48,
                )
                // Closes the node opened above, so QuestionResultDisplay's output is placed inside
                // it.
                composer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit
}
