/*
 * Renders a full-screen answer-result overlay. A half-transparent black panel holds, in its lower
 * half, a blinking tap button above QuestionResultView, and a correct or incorrect icon is drawn
 * on top of it. The tap button's opacity loops through an infinite transition. A one-shot
 * LaunchedEffect flips a remembered flag that hides the icon one second after the first
 * composition. The composable itself only forwards the tap to onClick.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question.variants.multiplechoice.component

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.data.QuestionResultInfo

import kotlinx.coroutines.delay

@Composable
fun QuestionResultDisplay(resultInfo: QuestionResultInfo, onClick: () -> Unit) {
    // The transition lasts as long as this composable stays in composition, so the blink never
    // stops on its own.
    val infiniteTransition = rememberInfiniteTransition(label = "blinking")
    // Fades from 0.1 to 0.9 over 2000 ms, then back again. This gives a four-second cycle that
    // never reaches full transparency or full opacity.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.1f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "alpha"
    )

    // Remembered, so recomposition keeps it false once it has been cleared. Leaving composition
    // and coming back starts it at true again.
    var showIcon by remember { mutableStateOf(true) }
    // The Unit key runs the effect once per entry into composition. It is cancelled if the overlay
    // leaves composition before the delay ends, in which case the icon never gets hidden by it.
    LaunchedEffect(Unit) {
        delay(1000)
        showIcon = false
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.5f))
        ) {
            // Equal weights leave the top half of the panel empty and put the content in the
            // bottom half.
            Spacer(modifier = Modifier.weight(0.5f))
            Column(
                modifier = Modifier
                    .weight(0.5f)
                    .padding(10.dp)
            ) {
                // Row containing the blinking button
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .weight(0.2f),
                    horizontalArrangement = Arrangement.SpaceAround
                ) {
                    // alpha is read inside the graphicsLayer block, so each animation frame
                    // updates only the layer instead of recomposing the row.
                    IconButton(
                        modifier = Modifier
                            .aspectRatio(1.0f)
                            .graphicsLayer { this.alpha = alpha },
                        shape = RoundedCornerShape(5.dp),
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = Color.Black
                        ),
                        onClick = onClick,
                        content = {
                            Text(
                                text = "タップ",
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    )
                }

                // Its 0.8 weight against the tap row's 0.2 makes it four times the row's height
                // within the padded column.
                QuestionResultView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.8f),
                    resultInfo
                )
            }
        }

        // Result icon, hidden one second after it is shown
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The drawable and the label both follow isCorrect, so the content description read by
            // accessibility services matches the icon shown. Hiding uses alpha 0, so the icon
            // keeps its space and nothing shifts when it disappears.
            val drawable =
                if (resultInfo.isCorrect) R.drawable.qk_answer_maru else R.drawable.qk_answer_batsu
            val resultLabelString = if (resultInfo.isCorrect) "正解" else "不正解"

            // Icon
            Image(
                painter = painterResource(id = drawable),
                contentDescription = resultLabelString,
                modifier = Modifier
                    .fillMaxSize(0.4f)
                    .weight(0.6f)
                    .alpha(if (showIcon) 1f else 0f)
            )
            // This spacer's 0.4 weight leaves the icon the top 0.6 of the full-screen column,
            // centred horizontally.
            Spacer(modifier = Modifier.weight(0.4f))
        }
    }
}

@Preview
@Composable
fun QuestionResultDisplayPreview() {
    MaterialTheme {
    }
}
