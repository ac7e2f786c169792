/*
 * Renders a tappable list cell: a banner layer filling the box, then a row with an optional
 * leading icon and a title of up to two lines, plus an optional trailing icon pinned to the end. A
 * click plays the clickId sound through handleClick and then either runs the action at once or
 * sets isClicked. Setting isClicked hands the work to the leading icon's scaleClickAnimation,
 * whose callback clears the flag and runs the action. The same alpha value is applied to the icon,
 * the title and the trailing icon through three small layer helpers.
 */
package challengelist.base.component

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.common.animation.scaleClickAnimation
import jp.co.renmeto.quiz_kit.view.result.base.component.AdBanner

import util.playSoundEffect

/**
 * subtitle and annotations are accepted but never read here. alpha is a layer alpha, where the
 * default 1f is fully opaque.
 */
@Composable
fun ChallengeListAnnotatedTextCell(
    modifier: Modifier,
    id: Int,
    @DrawableRes iconResId: Int?,
    @DrawableRes trailingIconResId: Int? = null,
    title: AnnotatedString,
    subtitle: AnnotatedString? = null,
    annotations: List<*>? = null,
    clickId: Int,
    spacingDp: Float,
    requiresConfirmation: Boolean,
    alpha: Float = 1f,
    action: () -> Unit
) {
    // Stays true from a confirmed click until the leading icon's animation callback resets it, and
    // the click handler checks it first.
    var isClicked by remember { mutableStateOf(false) }
    // Read during composition, because the click lambda cannot read composition locals;
    // handleClick needs it to play the sound.
    val context = LocalContext.current

    Box(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = {
                    // 確認アニメーション中は再度のクリックを無視する
                    if (!isClicked) {
                        // Confirmation needs the same icon test as the Image below, so the flag is
                        // only set when an icon exists whose animation can reset it. For example,
                        // requiresConfirmation true with iconResId 0 runs the action immediately.
                        handleClick(
                            context,
                            clickId,
                            requiresConfirmation && iconResId != null && iconResId != 0,
                            action
                        ) {
                            isClicked = it
                        }
                    }
                }
            )
            .graphicsLayer {
                // Turns off clipping so content drawn past the cell's bounds is not cut off.
                clip = false
            }
    ) {
        // Drawn first with the cell id and sized to the box, so the row and trailing icon paint on
        // top of it.
        AdBanner(id, Modifier.matchParentSize())
        val buttonSize = dimensionResource(id = R.dimen.qk_button_size_ss)
        val paddingM = dimensionResource(id = R.dimen.qk_padding_m)
        // The end padding reserves the trailing icon's footprint: the icon sits paddingM from the
        // end and is buttonSize wide, so the title stops buttonSize + paddingM before the edge.
        Row(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer {
                    clip = false
                }
                .padding(end = if (trailingIconResId != null) buttonSize + paddingM else 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacingDp.dp)
        ) {
            if (iconResId != null && iconResId != 0) {
                Image(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .aspectRatio(1f)
                        .graphicsLayer { applyImageAlpha(alpha) }
                        .scaleClickAnimation(isClicked) {
                            // The flag is cleared before the action runs, so a later click is
                            // accepted again.
                            isClicked = false
                            action()
                        }
                )
            }
            // The title's weight of 1f gives it the row's remaining width after the icon and
            // spacing. textAlign checks only for null, so an iconResId of 0 still aligns to Start.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .graphicsLayer { applyTitleAlpha(alpha) },
                textAlign = if (iconResId != null) TextAlign.Start else TextAlign.Center,
                maxLines = 2
            )
        }

        // 右寄せのアイコンレイヤー
        trailingIconResId?.let { resId ->
            Image(
                painter = painterResource(id = resId),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = paddingM)
                    .size(buttonSize)
                    .graphicsLayer { applyTrailingAlpha(alpha) },
                contentScale = ContentScale.FillHeight
            )
        }
    }
}

/**
 * Only the click sound always plays. The action either runs at once or waits for confirmation.
 */
private fun handleClick(
    context: Context,
    id: Int,
    requiresConfirmation: Boolean,
    onClick: () -> Unit,
    onClickedStateChange: (Boolean) -> Unit
) {
    // Every accepted click plays the clickId sound, before the action runs or the confirmation
    // starts.
    playSoundEffect(context, id)

    // In this branch the action is not run here; it runs later from the icon animation's callback
    // once isClicked turns true.
    if (requiresConfirmation) {
        onClickedStateChange(true)
    } else {
        onClick()
    }
}

/**
 * The three alpha helpers are identical. Each one copies the cell's alpha onto its own graphics
 * layer.
 */
private fun GraphicsLayerScope.applyImageAlpha(alpha: Float) {
    this.alpha = alpha
}

private fun GraphicsLayerScope.applyTitleAlpha(alpha: Float) {
    this.alpha = alpha
}

private fun GraphicsLayerScope.applyTrailingAlpha(alpha: Float) {
    this.alpha = alpha
}
