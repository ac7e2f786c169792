package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/**
 * The colour of a colour resource id.
 */
@Composable
fun resolveColor(colorRes: Int): Color = colorResource(colorRes)
