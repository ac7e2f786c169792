package widgets

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Shows the footer (ad) view across the bottom; a null view shows nothing.
 */
@Composable
fun FooterView(view: View?) {
    if (view != null) {
        AndroidView(factory = { view }, modifier = Modifier.fillMaxWidth())
    }
}
