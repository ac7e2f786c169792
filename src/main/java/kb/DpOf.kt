package kb

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

/**
 * The size of a dimension resource id.
 */
@Composable
fun dpOf(dimenRes: Int): Dp = dimensionResource(dimenRes)
