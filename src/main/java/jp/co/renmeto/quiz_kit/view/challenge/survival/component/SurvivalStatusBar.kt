/*
 * Draws a one-row status strip for a survival challenge. The left half is a bordered gauge filled
 * in proportion to progress over max. The right half shows the score as a zero-padded number and,
 * while showBonus is true, a "+bonus" label that rises once. Both halves use the same color
 * resource, and two previews show the strip with and without the bonus label.
 */
package jp.co.renmeto.quiz_kit.view.challenge.survival.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.R

@Composable
fun SurvivalStatusBar(
    progress: Int,
    max: Int,
    score: Long,
    bonus: Int,
    showBonus: Boolean,
    modifier: Modifier = Modifier
) {
    val statusColor = colorResource(R.color.qk_challenge_survival_status_color)
    // The same rounded shape is used for both the clip and the border, so the gauge's outline and
    // its clipped content have matching corners.
    val statusShape = RoundedCornerShape(5.dp)

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each half has weight 0.5, so the two halves split the width left after the 8dp spacer
        // equally. The 2dp padding keeps the fill inside the 2dp border.
        Box(
            modifier = Modifier
                .weight(0.5f)
                .height(16.dp)
                .clip(statusShape)
                .border(
                    width = 2.dp,
                    color = statusColor,
                    shape = statusShape
                )
                .padding(2.dp)
        ) {
            // The fill width is a fraction of the padded inner width, so progress 75 with max 100
            // gives 0.75 and fills three quarters of the gauge.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress.toFloat() / max)
                    .fillMaxHeight()
                    .clip(RectangleShape)
                    .background(statusColor)
            )
        }

        Spacer(modifier = Modifier.width(8.dp))

        Box(modifier = Modifier.weight(0.5f)) {
            // The %09d format left-pads the score with zeros to nine digits, so 12345 shows as
            // 000012345.
            Text(
                text = String.format("%09d", score),
                modifier = Modifier
                    .fillMaxWidth(),
                color = statusColor,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Start
            )

            // The Animatable and its effect live inside this branch. When showBonus turns false
            // they leave the composition, so the next true value starts again from 0.
            if (showBonus) {
                val offsetY = remember { Animatable(0F) }
                LaunchedEffect(Unit) {
                    // A negative offset moves the label upward, and the label rises 30dp over
                    // 700ms, then stays there while it is shown.
                    offsetY.animateTo(-30F, animationSpec = tween(700))
                }
                Text(
                    text = "+$bonus",
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = offsetY.value.dp),
                    color = statusColor,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}

@Preview
@Composable
fun SurvivalStatusBarPreview() {
    // This preview shows a gauge three quarters full with the bonus label animating.
    SurvivalStatusBar(
        progress = 75,
        max = 100,
        score = 12345L,
        bonus = 100,
        showBonus = true,
        modifier = Modifier.height(30.dp)
    )
}

@Preview
@Composable
fun SurvivalStatusBarNoAnimationPreview() {
    // This preview shows a half-full gauge with a nine-digit score that needs no padding and no
    // bonus label.
    SurvivalStatusBar(
        progress = 50,
        max = 100,
        score = 999999999,
        bonus = 0,
        showBonus = false,
        modifier = Modifier.height(30.dp)
    )
}
