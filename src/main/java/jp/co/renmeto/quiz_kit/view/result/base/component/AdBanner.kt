package jp.co.renmeto.quiz_kit.view.result.base.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * A drawable resource stretched over [modifier]'s bounds, as behind a banner or a screen.
 */
@Composable
fun AdBanner(resId: Int, modifier: Modifier = Modifier) {
    Image(painterResource(resId), null, modifier, contentScale = ContentScale.FillBounds)
}
