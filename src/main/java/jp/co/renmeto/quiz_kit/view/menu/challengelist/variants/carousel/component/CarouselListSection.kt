/*
 * Lays out a generic list as one sideways-scrolling row with 10dp gaps, leaving each item's look
 * to the caller.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.variants.carousel.component

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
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
    // The scroll state is remembered, so the scroll offset survives recomposition.
    Row(modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Passing the index lets callers map a tap back to the item's position.
        items.forEachIndexed { index, item -> content(index, item) }
    }
}
