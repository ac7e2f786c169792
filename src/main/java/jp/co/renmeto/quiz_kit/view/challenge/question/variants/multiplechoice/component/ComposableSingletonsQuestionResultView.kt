/*
 * Provides three composable lambdas, each built once with composableLambdaInstance, that render
 * QuestionResultView with null as the first argument and a fixed QuestionResultInfo. The samples
 * cover a true case whose first two strings match, a false case with differing strings and the
 * same explanation, and a false case with an empty third string. Each body checks shouldExecute,
 * wraps its call in trace events only while tracing is on, and otherwise skips its group.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import jp.co.renmeto.quiz_kit.model.entity.data.QuestionResultInfo

/**
 * Holder object for the composable lambdas of QuestionResultView.kt.
 */
object ComposableSingletonsQuestionResultView {

    /**
     * The body runs unless the low two bits of changed equal 0b10. For example, changed = 6 gives
     * 6 and 3 = 2, so shouldExecute gets false and the lowest bit 0, and the composer may take the
     * else branch.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_771077784: (Composer, Int) -> Unit = composableLambdaInstance(
        -771077784,
        /* track = */ false,
        /* block = */ { composer: Composer, changed: Int ->
            if (composer.shouldExecute(
                    changed and 0b0011 != 0b0010,
                    changed and 0b0001
                )
            ) {
                if (isTraceInProgress()
                ) {
                    // The trace id repeats this lambda's key -771077784, so the two numbers change
                    // together.
                    traceEventStart(
                        -771077784,
                        changed,
                        -1,
                        "jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ComposableSingletons\$QuestionResultViewKt.lambda$-771077784.<anonymous> (QuestionResultView.kt:59)"
                    )
                }
                // This sample has identical first two strings and true.
                QuestionResultView(
                    null,
                    QuestionResultInfo(
                        "東京",
                        "東京",
                        "日本の首都は東京です。1868年に江戸から東京に改称されました。",
                        true,
                    ),
                    composer,
                    0,
                    1,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * Same structure as the first lambda; only the key and the sample differ.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_2003141219: (Composer, Int) -> Unit =
        composableLambdaInstance(
            2003141219,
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
                            2003141219,
                            changed,
                            -1,
                            "jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ComposableSingletons\$QuestionResultViewKt.lambda$2003141219.<anonymous> (QuestionResultView.kt:74)"
                        )
                    }
                    // Differing first two strings with false and the same explanation give the
                    // mismatch case.
                    QuestionResultView(
                        null,
                        QuestionResultInfo(
                            "大阪",
                            "東京",
                            "日本の首都は東京です。1868年に江戸から東京に改称されました。",
                            false,
                        ),
                        composer,
                        0,
                        1,
                    )
                    // traceEventEnd sits behind the same check as traceEventStart, so the pair
                    // stays balanced while tracing stays on.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            },
        ) as (Composer, Int) -> Unit

    /**
     * The third lambda reuses the same gate, and its key 1798930198 also appears in its trace
     * name.
     */
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1798930198: (Composer, Int) -> Unit =
        composableLambdaInstance(
            1798930198,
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
                            1798930198,
                            changed,
                            -1,
                            "jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component.ComposableSingletons\$QuestionResultViewKt.lambda$1798930198.<anonymous> (QuestionResultView.kt:89)"
                        )
                    }
                    // Placeholder choice strings, an empty third string and false give the
                    // mismatch case with no explanation text.
                    QuestionResultView(
                        null,
                        QuestionResultInfo(
                            "選択肢B",
                            "選択肢A",
                            "",
                            false,
                        ),
                        composer,
                        0,
                        1,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping keeps the previously composed QuestionResultView unchanged.
                    composer.skipToGroupEnd()
                }
            },
        ) as (Composer, Int) -> Unit
}
