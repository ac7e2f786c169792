package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A row of [items] scrolled sideways; [content] draws each one with its index.
 */
@Composable
fun <T> CarouselListSection(
    modifier: Modifier,
    items: List<T>,
    content: @Composable (Int, T) -> Unit
) {
    LazyRow(modifier, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        itemsIndexed(items) { index, item -> content(index, item) }
    }
}
