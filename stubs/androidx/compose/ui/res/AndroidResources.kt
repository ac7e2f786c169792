// Stands in for Android-only Compose: colorResource and dimensionResource read from Android resources.
package androidx.compose.ui.res

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
@ReadOnlyComposable
fun colorResource(@ColorRes id: Int): Color = Color(LocalContext.current.resources.getColor(id, LocalContext.current.theme))

/**
 * Divides by the display metrics' density, not by LocalDensity as Compose's own does.
 */
@Composable
@ReadOnlyComposable
fun dimensionResource(@DimenRes id: Int): Dp =
    LocalContext.current.resources.let { (it.getDimension(id) / it.displayMetrics.density).dp }
