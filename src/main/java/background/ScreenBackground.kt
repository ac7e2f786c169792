/*
 * Fills the given area with layered full-size images; with an empty list only the empty box is
 * laid out.
 */
package background

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

/**
 * A screen's background: the drawables of [backgrounds], drawn over one another in order.
 */
@Composable
fun ScreenBackground(backgrounds: List<Int>, modifier: Modifier = Modifier.fillMaxSize()) {
    Box(modifier) {
        for (background in backgrounds) {
            // Crop scales each image to cover the whole box, keeping its aspect ratio and cutting
            // off what overflows.
            Image(painterResource(background), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}
