package component

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.model.entity.data.BarItem

/**
 * A button that displays a [BarItem] (e.g. icon or text) with optional styling.
 *
 * @param modifier A [Modifier] to be applied to the button's content.
 * @param item The [BarItem] to display inside the button.
 * @param onClick A callback to invoke when the button is clicked.
 */
@Composable
fun BarItemButton(modifier: Modifier = Modifier, item: BarItem, onClick: () -> Unit) {
    // The modifier is applied to the inner content, not to the IconButton itself.
    IconButton(onClick = onClick) {
        BarItemContent(item, modifier)
    }
}

/**
 * Renders the content of a [BarItem] as either an icon or text inside a button.
 *
 * If [BarItem.icon] is provided, it is shown as an [Icon]. Otherwise, [BarItem.title] is rendered
 * as plain text with the appropriate tint.
 *
 * @param item The [BarItem] to render.
 * @param modifier A [Modifier] to be applied to the inner content.
 */
@Composable
private fun BarItemContent(item: BarItem, modifier: Modifier) {
    // Copied to a local so the null check smart-casts it.
    val icon = item.icon
    if (icon != null) {
        // The icon is stretched to the button height and inset by 5dp; description is used for
        // accessibility.
        Icon(
            painter = painterResource(icon),
            contentDescription = item.description,
            modifier = modifier
                .fillMaxHeight()
                .padding(5.dp),
            tint = item.tint
        )
    } else {
        // Used only when there is no icon; a null title renders as empty text.
        Text(text = item.title ?: "", modifier = modifier.padding(5.dp), color = item.tint)
    }
}
