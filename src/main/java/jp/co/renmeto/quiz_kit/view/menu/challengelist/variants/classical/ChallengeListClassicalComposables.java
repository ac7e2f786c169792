/*
 * Holds one composable lambda for the classical challenge list. It is created once when the class
 * loads and handed out through INSTANCE.getBackIconLambda, so every caller gets the same object
 * and Compose can treat it as a stable reference.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Singleton composable lambdas for the classical challenge list screen.
 * This object provides reusable composable content that can be referenced as singletons.
 */
public final class ChallengeListClassicalComposables {

    public static final ChallengeListClassicalComposables INSTANCE = new ChallengeListClassicalComposables();

    /**
     * The same integer serves as the group key here and as the trace key below, and false is the
     * tracked flag of composableLambdaInstance.
     */
    private static Function2 backIconLambda = ComposableLambdaKt.composableLambdaInstance(
        48256496,
        false,
        (Function2<Composer, Integer, Unit>) (composer, changed) -> {
            // Runs the body unless the changed bits show no change and the composer allows
            // skipping; otherwise skipToGroupEnd keeps the previous output.
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                // Trace start and end sit behind the same check, so they stay paired.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        48256496,
                        changed,
                        -1,
                        "jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.classical.ComposableSingletons$ChallengeListClassicalScreenKt.lambda$48256496.<anonymous> (ChallengeListClassicalScreen.kt:83)"
                    );
                }
                IconKt.e(
                    b0.a_2.a(z.b_2.a.a()),
                    "Back",
                    null,
                    Color.Companion.j(),
                    composer,
                    3120,
                    4
                );
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            // Returns Unit.INSTANCE from both branches, as the Function2<Composer, Integer, Unit>
            // signature requires.
            return Unit.INSTANCE;
        }
    );

    /**
     * Gets the backIconLambda singleton - a stable reference for back navigation icon.
     *
     * @return the singleton Function2 instance for backIcon.
     */
    public Function2 getBackIconLambda() {
        return backIconLambda;
    }
}
