/*
 * Draws a tappable action tile by stacking three layers in one Box: a background image stretched
 * to fill it, a padded column with the icon over an optional title, and an optional small corner
 * mark. Taps anywhere on the tile go to onClick.
 */
package jp.co.renmeto.quiz_kit.view.result.base.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * One of the result screen's action buttons (Top, Retry, Next): the background, the icon with its
 * title below, and the triangle mark in the corner.
 */
@Composable
fun ResultQuestionRow(
    modifier: Modifier = Modifier,
    imageRes: Int,
    text: String?,
    textColor: Color?,
    background: Int,
    triangle: Int?,
    onClick: () -> Unit,
) {
    // The clickable sits on the outer Box, so taps on the background, the icon, the title or the
    // corner mark all reach onClick.
    Box(modifier = modifier.clickable(onClick = onClick)) {
        // Drawn first, so it lies beneath the other layers; FillBounds stretches it to the Box
        // without keeping its aspect ratio.
        Image(
            painter = painterResource(background),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize(),
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives the icon all the height the title leaves over. The title also
            // serves as the icon's content description, which is null when there is no title.
            Image(
                painter = painterResource(imageRes),
                contentDescription = text,
                modifier = Modifier.weight(1f),
            )
            text?.let {
                // A null textColor becomes Unspecified, so Text uses its default colour.
                Text(text = it, color = textColor ?: Color.Unspecified)
            }
        }
        // Drawn last, over the column, pinned to the bottom-end corner at a fixed 12dp.
        triangle?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd).size(12.dp),
            )
        }
    }
}
