/*
 * Shows a full-screen black overlay with a score line, an optional description, an optional
 * character image, a button and an optional embedded Android view. Half a second after entering
 * composition, the image appears and shrinks from six times its size to normal. Taps on the
 * overlay itself are consumed, so only the button reaches onClick. The button label comes from the
 * theme's getButtonLabel when set, otherwise from QuizKitStrings.gotoShopYoutube().
 */
package jp.co.renmeto.quiz_kit.view.result.base.component

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import jp.co.renmeto.quiz_kit.R

import kotlinx.coroutines.delay

import text.resolveText

@Composable
fun ScorePromoterScreen(
    modifier: Modifier = Modifier,
    data: ScorePromoter,
    onClick: () -> Unit = {}
) {
    // Both flags are set together in the effect below; the image is hidden until then, so it first
    // appears at scale 6 and the zoom is seen from the start.
    var imageVisible by remember { mutableStateOf(false) }
    var startAnimation by remember { mutableStateOf(false) }

    // Linear interpolation over 250 ms; for example, at 125 ms the scale is 6 - (6 - 1) × 0.5 =
    // 3.5.
    val scale by animateFloatAsState(
        targetValue = if (startAnimation) 1f else 6f,
        animationSpec = tween(
            durationMillis = 250,
            easing = LinearEasing
        ),
        label = "character_scale"
    )

    // Keyed on Unit, so it runs once per entry into composition; if the screen leaves before 500
    // ms the coroutine is cancelled and both flags stay false.
    LaunchedEffect(Unit) {
        delay(500)
        imageVisible = true
        startAnimation = true
    }

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxSize()
            .background(
                color = Color.Black.copy(alpha = 1.0f)
            )
            // Swallows taps so they don't reach what lies beneath the screen.
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            )
    ) {
        // Vertical shares are 0.2, 0.3, 0.3 and 0.2; when attachedView is null the remaining 0.7
        // is split, so the content block gets 3/7 of the height.
        Spacer(modifier = Modifier.weight(0.2f))
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .background(
                    color = Color.Transparent,
                    shape = RoundedCornerShape(0.dp)
                )
                .weight(0.3f)
        ) {
            // Inside the block, weights are 0.7, 0.4 and 0.1 (total 1.2), so this row gets
            // 0.7/1.2, about 58% of the block's height.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
                    .weight(0.7f)
                    .padding(6.dp)
                    .clip(RectangleShape)
            ) {
                // With no image id, nothing fills the 0.4 slot, and the text column, as the only
                // weighted child, takes the whole row width.
                data.characterImageResId?.let { resId ->
                    if (imageVisible) {
                        val painter =
                            painterResource(id = resId)
                        Image(
                            painter = painter,
                            contentDescription = "Character",
                            modifier = Modifier
                                .weight(0.4f)
                                .scale(scale)
                        )
                    } else {
                        // Reserves the same 0.4 share while the image is hidden, so the text does
                        // not shift sideways when the image appears.
                        Spacer(modifier = Modifier.weight(0.4f))
                    }
                }
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .weight(0.6f)
                        .fillMaxHeight()
                        .padding(4.dp)
                ) {
                    // resolveText turns the ScorePromoter text value into displayable text; the
                    // score and description share a colour resource and differ only in typography.
                    Text(
                        text = resolveText(data.scoreText),
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.qk_challenge_result_interstitial_challenge_result_score_textColor),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                        textAlign = TextAlign.Center
                    )

                    // The description and the 4 dp gap above it are both left out when
                    // descriptionText is null.
                    data.descriptionText?.let { sentence ->
                        Spacer(modifier = Modifier.height(4.dp))
                        val attributedText = resolveText(sentence)
                        Text(
                            text = attributedText,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(R.color.qk_challenge_result_interstitial_challenge_result_score_textColor),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .weight(0.4f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.qk_theme_tint)
                ),
                shape = RectangleShape
            ) {
            // A custom label composable from the theme takes precedence; the default text is used
            // only when getButtonLabel is null.
            QuizKitSettings.scorePromoterTheme.getButtonLabel?.let { getButtonLabel ->
                getButtonLabel()
            } ?: run {
                Text(
                    text = QuizKitStrings.gotoShopYoutube(),
                    style = MaterialTheme.typography.bodyLarge,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
            }
            // Bottom padding inside the block, taking 0.1 of its 1.2 weight total.
            Spacer(modifier = Modifier.weight(0.1f))
        }
        // The view slot and its 0.3 weight exist only when attachedView is non-null.
        data.attachedView?.let { view ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
                    .background(
                        color = Color.Transparent
                    )
                    .weight(0.3f),
                contentAlignment = Alignment.Center
            ) {
                // The factory returns the supplied view instance instead of building a new one, so
                // the caller owns its creation and state.
                AndroidView(
                    factory = { view },
                    modifier = Modifier.fillMaxSize()
                        .padding(5.dp),
                )
            }
        }
        // Mirrors the top spacer so the content stays vertically centred.
        Spacer(modifier = Modifier.weight(0.2f))
    }
}
