package common

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.util.QuizDisplayUtils

/**
 * A dimension resource's size, shrunk on a small screen as every other layout size is.
 */
@Composable
fun scaledDp(dimenRes: Int): Dp = QuizDisplayUtils.scaleForScreen(dimensionResource(dimenRes).value.toInt()).dp
