package jp.co.renmeto.quiz_kit.view.result.base.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * A drawable resource filling [modifier]'s bounds behind a screen's content, cropped to keep its
 * proportions.
 */
@Composable
fun BackgroundImage(resId: Int, modifier: Modifier = Modifier) {
    Image(painterResource(resId), null, modifier, contentScale = ContentScale.Crop)
}
